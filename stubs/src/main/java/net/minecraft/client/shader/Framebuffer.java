package net.minecraft.client.shader;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Stand-in for Minecraft's main Framebuffer: here the window's own framebuffer (GL name 0), with
 * a depth buffer. Binding it calls GL only when a Display exists.
 */
public class Framebuffer {
    public int field_147621_c;
    public int field_147618_d;
    public int field_147624_h;

    public Framebuffer(int width, int height, boolean useDepth) {
        this.field_147621_c = width;
        this.field_147618_d = height;
        this.field_147624_h = useDepth ? 0 : -1;
    }

    public void func_147610_a(boolean setViewport) {
        if (Display.isCreated()) {
            GL30.glBindFramebuffer(36160, 0);
            if (setViewport) {
                GL11.glViewport(0, 0, field_147621_c, field_147618_d);
            }
        }
    }
}
