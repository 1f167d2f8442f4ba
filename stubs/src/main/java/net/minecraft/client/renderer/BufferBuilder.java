package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;

/**
 * Stand-in for Minecraft's BufferBuilder: collects vertices as {x, y, z, u, v, r, g, b, a}, with
 * the translation applied to the position.
 */
public class BufferBuilder {
    public final List<double[]> vertices = new ArrayList<double[]>();
    private double[] vertex;
    private double translateX;
    private double translateY;
    private double translateZ;

    public void func_181668_a(int glMode, VertexFormat format) {
        // Ignores mode and format, and never throws when a batch is already open, unlike
        // Minecraft.
        vertices.clear();
    }

    public void func_178969_c(double x, double y, double z) {
        translateX = x;
        translateY = y;
        translateZ = z;
    }

    public BufferBuilder func_181662_b(double x, double y, double z) {
        vertex = new double[] {x + translateX, y + translateY, z + translateZ, 0, 0, 1, 1, 1, 1};
        return this;
    }

    public BufferBuilder func_187315_a(double u, double v) {
        vertex[3] = u;
        vertex[4] = v;
        return this;
    }

    public BufferBuilder func_181666_a(float red, float green, float blue, float alpha) {
        vertex[5] = red;
        vertex[6] = green;
        vertex[7] = blue;
        vertex[8] = alpha;
        return this;
    }

    public void func_181675_d() {
        vertices.add(vertex);
    }
}
