package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

/** Stand-in for Minecraft's PositionedSoundRecord: a sound at a place. */
public class PositionedSoundRecord implements ISound {
    private final ResourceLocation location;

    public PositionedSoundRecord(ResourceLocation location, SoundCategory category, float volume, float pitch, boolean repeat,
        int repeatDelay, ISound.AttenuationType attenuation, float x, float y, float z) {
        // Category, volume, pitch, repeat, delay, attenuation and position are dropped here, while
        // Minecraft keeps them on the sound.
        this.location = location;
    }

    @Override
    public ResourceLocation func_147650_b() {
        return location;
    }
}
