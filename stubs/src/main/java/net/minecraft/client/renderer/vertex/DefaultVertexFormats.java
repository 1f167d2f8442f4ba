package net.minecraft.client.renderer.vertex;

/** Stand-in for Minecraft's DefaultVertexFormats (only those in use). */
public class DefaultVertexFormats {
    public static final VertexFormat field_181709_i = new VertexFormat("POSITION_TEX_COLOR");
}
