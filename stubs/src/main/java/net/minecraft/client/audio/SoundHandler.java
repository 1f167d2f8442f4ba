package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

/** Stand-in for Minecraft's SoundHandler: posts PlaySoundEvent and records what is then played. */
public class SoundHandler {
    public final List<ISound> played = new ArrayList<ISound>();

    public void func_147682_a(ISound sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResultSound() != null) {
            played.add(event.getResultSound());
        }
    }
}
