package net.minecraftforge.client.event.sound;

import net.minecraft.client.audio.ISound;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Stand-in for Forge's PlaySoundEvent: a handler may replace or drop the sound. */
public class PlaySoundEvent extends Event {
    private ISound resultSound;

    public PlaySoundEvent(ISound sound) {
        this.resultSound = sound;
    }

    public ISound getResultSound() {
        return resultSound;
    }

    public void setResultSound(ISound resultSound) {
        this.resultSound = resultSound;
    }
}
