/*
 * Checks the sideways heat sway applied to living entities between RenderLivingEvent.Pre and Post,
 * driven by heatDistortionStrength in the overworld section. The sway helper posts Pre, reads
 * GlStateManager.translateX while one matrix is pushed, then posts Post. It asserts the matrix
 * depth goes 1 and then 0, so each call also checks that the push and pop are paired. The
 * breathable-air test shows the effect only changes after a host.tick.
 */
package com.example.DimensionalFogMod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.file.Path;

import micdoodle8.mods.galacticraft.core.util.OxygenUtil;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;

/** The heat wobble of living entities and the breathable air that cancels heat effects. */
class HeatEffectsTest {
    private static final String OVERWORLD = "dimension_name_overworld";

    @TempDir
    Path gameDir;

    @Test
    void livingEntitiesSwayWithHeatStrengthInsidePairedPushAndPop() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        TestGame.set(OVERWORLD, "heatDistortionStrength", "1");
        // Strength 1 must give a nonzero shift, and the matrix stack must be balanced afterwards.
        assertNotEquals(0.0, sway(host));
        assertEquals(0, GlStateManager.matrixDepth);

        TestGame.set(OVERWORLD, "heatDistortionStrength", "0");
        // Strength 0 gives exactly 0.0, yet sway still sees depth 1 after Pre, so the push happens
        // even when there is no heat.
        assertEquals(0.0, sway(host));
        assertEquals(0, GlStateManager.matrixDepth);
    }

    @Test
    void strengthIsClampedToOneAndNaNMeansNoHeat() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        TestGame.set(OVERWORLD, "heatDistortionStrength", "1");
        double full = sway(host);
        TestGame.set(OVERWORLD, "heatDistortionStrength", "5");
        // Strength 5 gives the same shift as 1, so values above one are capped at one.
        assertEquals(full, sway(host));
        TestGame.set(OVERWORLD, "heatDistortionStrength", "NaN");
        // A NaN strength is treated as no heat, not passed into the translation.
        assertEquals(0.0, sway(host));
    }

    @Test
    void breathableAirCancelsHeatFromTheNextTick() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        TestGame.set(OVERWORLD, "heatDistortionStrength", "1");
        // Marking this block as breathable has no effect until host.tick runs.
        OxygenUtil.BREATHABLE_AIR.add(new BlockPos(0, 64, 0));
        host.tick(1);
        assertEquals(0.0, sway(host));

        OxygenUtil.BREATHABLE_AIR.clear();
        // After the set is cleared, the sway comes back only once a tick has passed.
        host.tick(1);
        assertNotEquals(0.0, sway(host));
    }

    /** Posts the render events around the client player; returns the sideways shift, checking the push. */
    private static double sway(ExampleHost host) {
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<EntityLivingBase>(host.mc.field_71439_g, 0.5F));
        assertEquals(1, GlStateManager.matrixDepth);
        // Read between the two posts, while the pushed matrix from Pre is still current.
        double shift = GlStateManager.translateX;
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<EntityLivingBase>(host.mc.field_71439_g, 0.5F));
        assertEquals(0, GlStateManager.matrixDepth);
        return shift;
    }
}
