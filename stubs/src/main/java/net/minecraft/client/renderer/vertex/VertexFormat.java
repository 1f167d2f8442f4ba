package net.minecraft.client.renderer.vertex;

/** Stand-in for Minecraft's VertexFormat: a named vertex layout. */
public class VertexFormat {
    public final String name;

    public VertexFormat(String name) {
        this.name = name;
    }
}
