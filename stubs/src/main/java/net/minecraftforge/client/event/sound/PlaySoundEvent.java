package net.minecraftforge.client.event.sound;

import net.minecraft.client.audio.ISound;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Stand-in for Forge's PlaySoundEvent: a handler may replace or drop the sound. */
public class PlaySoundEvent extends Event {
    private final String name;
    private final ISound sound;
    private ISound resultSound;

    public PlaySoundEvent(String name, ISound sound) {
        this.name = name;
        this.sound = sound;
        this.resultSound = sound;
    }

    public String getName() {
        return name;
    }

    public ISound getSound() {
        return sound;
    }

    public ISound getResultSound() {
        return resultSound;
    }

    public void setResultSound(ISound resultSound) {
        this.resultSound = resultSound;
    }
}
