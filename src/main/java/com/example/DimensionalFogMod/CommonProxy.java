/*
 * Lifecycle and settings hooks whose bodies are all empty, so calling any method on an instance of
 * this exact class does nothing.
 */
package com.example.DimensionalFogMod;

public class CommonProxy {
    public void preInit() {
    }

    public void init() {
    }

    /**
     * Receives one dimension's weather settings as plain ints and ignores every argument.
     */
    public void receiveWeatherSettings(int dimensionId, int dimensionMode, int constantWeatherMode, int rainTypeMode,
            int normalRainColorMode, int normalRainCustomColor, int acidRainColorMode,
            int acidRainCustomColor, int changeTimeSeconds, int lightningIntervalSeconds,
            int acidRainDamageHalfHearts,
            int rainThicknessRatio, int normalRainStyle, int acidRainStyle, int rainDirection) {
    }

    /**
     * Likewise discards the pressure settings, including the name and both flags.
     */
    public void receivePressureSettings(int dimensionId, String dimensionName, boolean enabled,
            boolean useInstantKill, int maxHalfHearts) {
    }

    public void onClientTick() {
    }
}
