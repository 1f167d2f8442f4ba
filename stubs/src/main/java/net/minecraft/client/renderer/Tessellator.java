package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Tessellator: draw() keeps the batch it was given as lastDraw. */
public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();

    private final BufferBuilder buffer = new BufferBuilder();
    public List<double[]> lastDraw = new ArrayList<double[]>();

    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    public BufferBuilder func_178180_c() {
        return buffer;
    }

    public void func_78381_a() {
        lastDraw = new ArrayList<double[]>(buffer.vertices);
        buffer.vertices.clear();
    }
}
