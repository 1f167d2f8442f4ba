/*
 * Draws a known frame of white stripes on black into a real GL window, posts one event, and reads
 * the red channel back to see how the mod's pass changed the frame. The stripes helper builds the
 * expected unchanged frame, and shiftedRows counts rows whose first light edge has moved. The
 * tests run only when a DISPLAY is set. One test covers the world pass on RenderWorldLastEvent.
 * The other covers the HUD pass on RenderTickEvent END, which stops while a screen is open, with
 * DrawScreenEvent.Post then doing the warp.
 */
package com.example.DimensionalFogMod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.file.Path;

import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

import standin.ExampleHost;

/** The heat passes under real GL: a frame of 32-pixel vertical stripes, redrawn by the mod. */
class HeatGlTest {
    private static final String OVERWORLD = "dimension_name_overworld";
    /**
     * The viewport and readback size are W × H, so H / 4 = 190 rows is the threshold the tests use
     * for a visible warp.
     */
    private static final int W = 1000;
    private static final int H = 760;

    @TempDir
    Path gameDir;

    @Test
    void worldPassWarpsAndBlursStripesOnlyWithStrength() throws Exception {
        ExampleHost host = start();
        Event worldLast = new RenderWorldLastEvent(host.mc.field_71438_f, 0.5F);
        TestGame.set(OVERWORLD, "heatDistortionBlurStrength", "0");
        // With blur 0 and no strength set, the frame must come back byte for byte.
        assertEquals(stripes(), drawn(worldLast));

        TestGame.set(OVERWORLD, "heatDistortionStrength", "1");
        // More than 190 of the 760 rows must have their first edge moved.
        assertTrue(shiftedRows(drawn(worldLast)) > H / 4);

        TestGame.set(OVERWORLD, "heatDistortionBlurStrength", "1");
        ByteBuffer blurred = drawn(worldLast);
        int brightest = 0;
        // The drawn stripes are 255, so a maximum below 250 across all pixels means each white
        // pixel was mixed with black.
        for (int i = 0; i < W * H; i++) {
            brightest = Math.max(brightest, blurred.get(i) & 0xff);
        }
        assertTrue(brightest < 250, "white stripes blurred with black: " + brightest);
    }

    @Test
    void hudWarpShiftsTheFinishedFrameOncePerFrame() throws Exception {
        ExampleHost host = start();
        Event renderEnd = new TickEvent.RenderTickEvent(TickEvent.Phase.END, 0.5F);
        assertEquals(stripes(), drawn(renderEnd));

        TestGame.set(OVERWORLD, "heatDistortionStrength", "1");
        assertTrue(shiftedRows(drawn(renderEnd)) > H / 4);

        host.chat("/startweaker open");
        host.tick(1);
        // With the editor open, the render-tick pass leaves the frame untouched.
        assertEquals(stripes(), drawn(renderEnd));
        // The screen's own draw event warps instead, so each frame is warped once and not by both
        // passes.
        assertTrue(shiftedRows(drawn(new GuiScreenEvent.DrawScreenEvent.Post(host.mc.field_71462_r, -1, -1, 0.5F))) > H / 4);
    }

    private ExampleHost start() throws Exception {
        // Without DISPLAY the host makes no window, and LWJGL's Display class cannot even load.
        Assumptions.assumeTrue(System.getenv("DISPLAY") != null, "needs a display");
        ExampleHost host = TestGame.start(gameDir);
        assertTrue(Display.isCreated());
        return host;
    }

    /** Draws the stripes, posts the event and reads the red channel back before the buffer swap. */
    private static ByteBuffer drawn(Event event) {
        // Clears GL state the mod's pass may have left (shader program, depth test, blending,
        // texturing) so that the quads draw in plain white.
        GL20.glUseProgram(0);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glViewport(0, 0, W, H);
        // Identity matrices make the vertex coordinates normalized device coordinates from -1 to
        // 1.
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glClearColor(0, 0, 0, 1);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glColor3f(1, 1, 1);
        GL11.glBegin(GL11.GL_QUADS);
        // One white stripe per 64 columns, starting at x = 32, for example columns 32–63 and
        // 96–127.
        for (int x = 32; x < W; x += 64) {
            // Converts a pixel column to device x: x = 32 gives 64 / 1000 - 1 = -0.936, and its
            // right edge at 64 gives -0.872.
            float left = x * 2F / W - 1;
            float right = (x + 32) * 2F / W - 1;
            GL11.glVertex2f(left, -1);
            GL11.glVertex2f(right, -1);
            GL11.glVertex2f(right, 1);
            GL11.glVertex2f(left, 1);
        }
        GL11.glEnd();
        // The event runs after the stripes are drawn and before the readback, so its pass works on
        // the finished stripes.
        MinecraftForge.EVENT_BUS.post(event);
        // One byte per pixel, because only GL_RED is read.
        ByteBuffer pixels = BufferUtils.createByteBuffer(W * H);
        // An alignment of 1 packs each 1000-byte row without padding, matching the row * W + x
        // indexing.
        GL11.glPixelStorei(GL11.GL_PACK_ALIGNMENT, 1);
        GL11.glReadPixels(0, 0, W, H, GL11.GL_RED, GL11.GL_UNSIGNED_BYTE, pixels);
        return pixels;
    }

    private static ByteBuffer stripes() {
        ByteBuffer pixels = BufferUtils.createByteBuffer(W * H);
        for (int i = 0; i < W * H; i++) {
            // A column is white when (column / 32) is odd; for example i = 1040 is column 40, 40 /
            // 32 = 1, so it is white.
            pixels.put(i, (byte) ((i % W) / 32 % 2 == 1 ? 255 : 0));
        }
        return pixels;
    }

    /** Rows whose first dark-to-light edge has moved from x = 32. */
    private static int shiftedRows(ByteBuffer pixels) {
        int shifted = 0;
        for (int row = 0; row < H; row++) {
            // Scans from column 1 across dark pixels (below 128); an unchanged row stops at 32.
            int x = 1;
            while (x < W && (pixels.get(row * W + x) & 0xff) < 128) {
                x++;
            }
            // A row with no light pixel ends at x = W and also counts as shifted.
            shifted += x == 32 ? 0 : 1;
        }
        return shifted;
    }
}
