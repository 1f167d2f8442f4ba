package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft's TextureManager: remembers the texture last bound. */
public class TextureManager {
    public ResourceLocation boundTexture;

    public void func_110577_a(ResourceLocation texture) {
        boundTexture = texture;
    }
}
