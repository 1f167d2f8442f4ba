/*
 * Only the location getter; the real interface declares many more methods.
 */
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft's ISound. */
public interface ISound {
    enum AttenuationType {
        NONE, LINEAR
    }

    ResourceLocation func_147650_b();
}
