package net.minecraft.client.settings;

/** Stand-in for Minecraft's video settings in use. */
public class GameSettings {
    public int field_151451_c = 12;
    public boolean field_74347_j = true;
}
