package com.mjr.extraplanets.planets;

import standin.planets.LayeredCloudRenderer;
import standin.planets.SpaceWorldProvider;

/** Stand-in for an ExtraPlanets planet provider; its clouds are a layered renderer. */
public class ExtraPlanetProvider extends SpaceWorldProvider {
    public ExtraPlanetProvider() {
        setCloudRenderer(new LayeredCloudRenderer());
    }
}
