package net.minecraft.world.storage;

/** Stand-in for Minecraft's WorldInfo: the saved raining flag. */
public class WorldInfo {
    private boolean raining;

    public boolean func_76059_o() {
        return raining;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }
}
