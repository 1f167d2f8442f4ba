package com.mjr.extraplanets.planets;

import standin.planets.SpaceWorldProvider;

/** Stand-in for an ExtraPlanets planet provider. */
public class ExtraPlanetProvider extends SpaceWorldProvider {
}
