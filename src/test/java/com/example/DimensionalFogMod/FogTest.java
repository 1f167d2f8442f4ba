/*
 * Checks that an enabled per-dimension fog section changes the fog mode, density, start, end and
 * colour, and that it does nothing when the section is off. The inMars helper starts a game, moves
 * to dimension 7 and writes config keys through TestGame.set. The fogColour helper posts a colour
 * event seeded with NATIVE and reads back what the handlers left. Fog-mode and distance checks
 * read the static GlStateManager fields after host.frame(). The colour and density checks read the
 * posted event itself.
 */
package com.example.DimensionalFogMod;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;

class FogTest {
    /**
     * Config section name that TestGame.set writes to for dimension 7.
     */
    private static final String MARS = "dimension_name_planet_mars";
    /**
     * Seed colour for every posted colour event, so a result equal to NATIVE means the mod left
     * the colour alone.
     */
    private static final float[] NATIVE = {0.75F, 0.85F, 1.0F};

    @TempDir
    Path gameDir;

    /** Starts in Planet Mars (ID 7) with its primary section enabled and the given key/value pairs. */
    private ExampleHost inMars(String... keyValues) throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        host.travel(7);
        TestGame.set(MARS, "enabled", "true");
        // Arguments are read as key/value pairs, two at a time, so an odd count throws
        // ArrayIndexOutOfBoundsException at keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) {
            TestGame.set(MARS, keyValues[i], keyValues[i + 1]);
        }
        return host;
    }

    private static float[] fogColour(ExampleHost host) {
        // Partial ticks are 0.0 and the three channels are the NATIVE values.
        EntityViewRenderEvent.FogColors event = new EntityViewRenderEvent.FogColors(host.mc.field_71439_g, 0.0, NATIVE[0], NATIVE[1], NATIVE[2]);
        MinecraftForge.EVENT_BUS.post(event);
        return new float[] {event.getRed(), event.getGreen(), event.getBlue()};
    }

    @Test
    void enabledSectionSetsExpFogAndCustomizedColour() throws Exception {
        ExampleHost host = inMars("density", "0.3", "fogStart", "2", "fogEnd", "40",
            "colorCustomized", "true", "red", "51", "green", "102", "blue", "204");
        // The frame pushes the configured fog settings into GlStateManager, which the next
        // assertions read.
        host.frame();

        assertEquals(GlStateManager.FogMode.EXP, GlStateManager.fogMode);
        assertEquals(0.3F, GlStateManager.fogDensity, 1e-6F);
        assertEquals(2.0F, GlStateManager.fogStart);
        assertEquals(40.0F, GlStateManager.fogEnd);
        // Channels are 0–255 integers divided by 255, for example 51 / 255 = 0.2, 102 / 255 = 0.4
        // and 204 / 255 = 0.8.
        assertArrayEquals(new float[] {0.2F, 0.4F, 0.8F}, fogColour(host), 1e-6F);
    }

    @Test
    void colourStaysNativeUntilCustomizedAndIsClamped() throws Exception {
        ExampleHost host = inMars("red", "300", "green", "-5", "blue", "51");
        // Without colorCustomized, out-of-range channels are stored but not applied.
        assertArrayEquals(NATIVE, fogColour(host));

        TestGame.set(MARS, "colorCustomized", "true");
        // Each channel is clamped before scaling: red 300 becomes 255 (1.0), green -5 becomes 0
        // (0.0) and blue 51 gives 0.2.
        assertArrayEquals(new float[] {1.0F, 0.0F, 0.2F}, fogColour(host), 1e-6F);

        TestGame.set(MARS, "enabled", "false");
        // Turning the section off restores NATIVE even though colorCustomized is still true.
        assertArrayEquals(NATIVE, fogColour(host));
    }

    @Test
    void fogDensityIsOverriddenAndCanceledOnlyForExtraPlanetsProviders() throws Exception {
        ExampleHost host = inMars("density", "0.3");
        EntityViewRenderEvent.FogDensity event = new EntityViewRenderEvent.FogDensity(host.mc.field_71439_g, 0.0, 0.1F);
        // In dimension 7 a configured density does not cancel the event (post returns false) and
        // leaves the density at 0.1.
        assertFalse(MinecraftForge.EVENT_BUS.post(event));
        assertEquals(0.1F, event.getDensity());

        host.travel(8);
        TestGame.set("dimension_name_ceres", "enabled", "true");
        TestGame.set("dimension_name_ceres", "density", "0.4");
        event = new EntityViewRenderEvent.FogDensity(host.mc.field_71439_g, 0.0, 0.1F);
        // LINEAR is preset so that the EXP check below shows the handler switched the mode itself.
        GlStateManager.fogMode = GlStateManager.FogMode.LINEAR;
        // In dimension 8 the event is canceled, and its density and the GL fog mode come from the
        // ceres section.
        assertTrue(MinecraftForge.EVENT_BUS.post(event));
        assertEquals(0.4F, event.getDensity(), 1e-6F);
        assertEquals(GlStateManager.FogMode.EXP, GlStateManager.fogMode);
    }

    @Test
    void nativeColourIsRecordedPerDimensionBeforeTheOverride() throws Exception {
        ExampleHost host = inMars("colorCustomized", "true", "red", "10", "green", "10", "blue", "10");
        // Renders once before opening the editor, so a native colour exists to be sampled.
        host.frame();
        // The client command opens the editor; the tick lets it show before the clicks.
        host.chat("/startweaker open");
        host.tick(1);
        host.click("Planet Mars");
        host.click("Sample RGB");
        host.frame();

        // The sampled values are NATIVE times 255: 0.75 × 255 = 191.25 gives 191, 0.85 × 255 =
        // 216.75 gives 217 and 1.0 gives 255. The custom colour is 10,10,10, so these values are
        // the colour from before the override.
        assertTrue(host.mc.field_71466_p.drawn.containsAll(Arrays.asList("<191.0>", "<217.0>", "<255.0>")),
            host.mc.field_71466_p.drawn.toString());
    }
}
