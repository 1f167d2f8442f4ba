/*
 * Checks that cloudSpeed drives the vanilla cloud counter in RenderGlobal, which is read by
 * reflection. For a planet renderer with its own cloud ticks, the mod also rebuilds its cloud
 * layers from cloudLayers and cloudLayerSpacing. A third test checks that the Galacticraft cloud
 * renderer is gone from the client provider once the player arrives. step reads the counter around
 * a single tick, so each value it returns is one tick's movement.
 */
package com.example.DimensionalFogMod;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import micdoodle8.mods.galacticraft.core.client.CloudRenderer;

import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.world.WorldProvider;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;
import standin.planets.LayeredCloudRenderer;

class CloudTest {
    private static final String OVERWORLD = "dimension_name_overworld";
    private static final String CERES = "dimension_name_ceres";

    @TempDir
    Path gameDir;

    private static int counter(ExampleHost host) {
        // The counter is private, so it is read by reflection under this field name.
        return ObfuscationReflectionHelper.<Integer, RenderGlobal>getPrivateValue(RenderGlobal.class, host.mc.field_71438_f, "field_72773_u");
    }

    /** Ticks once and returns how far the vanilla cloud counter moved. */
    private static int step(ExampleHost host) {
        int before = counter(host);
        host.tick(1);
        return counter(host) - before;
    }

    private static WorldProvider provider(ExampleHost host) {
        return host.mc.field_71441_e.field_73011_w;
    }

    @Test
    void cloudSpeedMovesTheVanillaCounterWithTheRemainderCarried() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        TestGame.set(OVERWORLD, "cloudSpeed", "1.5");
        // Each tick adds 1.5. The whole part moves the counter and the half is carried, so 1 then
        // 2 repeats and every two ticks total 3.
        assertArrayEquals(new int[] {1, 2, 1, 2}, new int[] {step(host), step(host), step(host), step(host)});

        TestGame.set(OVERWORLD, "cloudSpeed", "0");
        // Zero speed stops the counter completely.
        assertArrayEquals(new int[] {0, 0}, new int[] {step(host), step(host)});
    }

    @Test
    void rendererWithCloudTicksGetsTheAdjustmentAndItsLayersRebuilt() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        host.travel(8);
        LayeredCloudRenderer renderer = (LayeredCloudRenderer) provider(host).getCloudRenderer();
        // One layer at level 3 with offset 7 is seeded so the rebuild can be seen to keep the
        // first layer's values.
        ObfuscationReflectionHelper.setPrivateValue(LayeredCloudRenderer.class, renderer, new float[] {3.0F}, "layersLevels");
        ObfuscationReflectionHelper.setPrivateValue(LayeredCloudRenderer.class, renderer, new float[] {7.0F}, "offsetX");
        TestGame.set(CERES, "cloudSpeed", "1.5");
        TestGame.set(CERES, "cloudLayers", "3");
        TestGame.set(CERES, "cloudLayerSpacing", "0.5");

        assertEquals(1, step(host));
        float[] levels = renderer.getLayersLevels();
        // Three layers 0.5 apart from the first level of 3 give 3.0, 3.5 and 4.0.
        assertArrayEquals(new float[] {3.0F, 3.5F, 4.0F}, levels);
        assertEquals(7.0F, renderer.getOffsetX()[0]);
        // The added layers get new offsets. The second is bounded from below at 100 and the third
        // from above at 1100.
        assertTrue(renderer.getOffsetX()[1] >= 100.0F && renderer.getOffsetX()[2] < 1100.0F);
        assertEquals(1, step(host));
        // The same array instance on the next tick shows the layers are not rebuilt while the
        // settings are unchanged.
        assertSame(levels, renderer.getLayersLevels());
        // Both tick fields read 2 after two ticks that each moved the counter by 1.
        assertEquals(2L, renderer.cloudTicks);
        assertEquals(2L, renderer.cloudTicksPrev);

        TestGame.set(CERES, "cloudLayers", "2");
        host.tick(1);
        // Dropping to two layers keeps the first two levels and trims the last.
        assertArrayEquals(new float[] {3.0F, 3.5F}, renderer.getLayersLevels());
    }

    @Test
    void galacticraftCloudRendererIsRemoved() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        // The server world's provider still has the Galacticraft renderer. Only the client
        // provider after travel has none.
        assertTrue(host.server.getWorld(7).field_73011_w.getCloudRenderer() instanceof CloudRenderer);
        host.travel(7);
        assertNull(provider(host).getCloudRenderer());
    }
}
