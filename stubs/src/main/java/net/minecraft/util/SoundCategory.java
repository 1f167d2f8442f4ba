package net.minecraft.util;

/** Stand-in for Minecraft's sound categories. */
public enum SoundCategory {
    MASTER, AMBIENT, WEATHER, BLOCKS
}
