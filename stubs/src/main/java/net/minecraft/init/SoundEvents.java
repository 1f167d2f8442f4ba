package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

/** Stand-in for Minecraft's SoundEvents (only those in use). */
public class SoundEvents {
    public static final SoundEvent field_187659_cY = new SoundEvent(new ResourceLocation("block.lava.extinguish"));
}
