package net.minecraft.util;

/** Stand-in for Minecraft's SoundEvent: a named sound. */
public class SoundEvent {
    private final ResourceLocation soundName;

    public SoundEvent(ResourceLocation soundName) {
        this.soundName = soundName;
    }

    public ResourceLocation func_187503_a() {
        return soundName;
    }
}
