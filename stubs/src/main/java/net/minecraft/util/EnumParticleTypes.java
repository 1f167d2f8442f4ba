package net.minecraft.util;

/** Stand-in for Minecraft's particle kinds (only those in use). */
public enum EnumParticleTypes {
    SMOKE_NORMAL
}
