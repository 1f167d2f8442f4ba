/*
 * Drives a test game through weather messages and drawn frames to check the mod's client rain.
 * Vanilla rain strength is held at zero while mod rain falls and comes back when mod rain stops or
 * the player changes world. Streak colours follow the colour mode, the planet cloud colour or the
 * acid rain colour, and smoke rises only where drops land on lava. Each test starts a fresh game
 * in a temporary directory, and weather applies each setting with one tick.
 */
package com.example.DimensionalFogMod;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.math.BlockPos;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;

class ClientRainTest {
    @TempDir
    Path gameDir;
    private ExampleHost host;

    @BeforeEach
    void start() throws Exception {
        host = TestGame.start(gameDir);
    }

    /**
     * Saves the weather of the player's dimension through the weather message, as the
     * weather screen does, and ticks once: colorMode and color are normal rain's, acid rain is
     * always custom blue, streaks are short.
     */
    private void weather(int dimension, String name, int mode, int constantWeather, int rainType, int colorMode, int color) {
        DimensionalFogMod.NETWORK.sendToServer(new DimensionalFogMod.WeatherSettingsMessage(dimension, name, mode, constantWeather, rainType,
            colorMode, color, 1, 0x0000FF, 5, 5, 1, 2, 0, 0, 0));
        // The tick lets the sent message take effect before the caller checks anything.
        host.tick(1);
    }

    /** Draws a frame and checks that rain streaks were drawn in that colour. */
    private void assertStreaks(double red, double green, double blue) {
        // The tessellator record is shared, so it is cleared first so that only this frame's
        // vertices are checked.
        Tessellator.func_178181_a().lastDraw.clear();
        host.frame();
        List<double[]> vertices = Tessellator.func_178181_a().lastDraw;
        assertFalse(vertices.isEmpty(), "no streaks drawn");
        for (double[] vertex : vertices) {
            // Entries 5 to 7 of each recorded vertex are compared as red, green and blue, and
            // every vertex must match within 1e-6.
            assertArrayEquals(new double[] {red, green, blue}, Arrays.copyOfRange(vertex, 5, 8), 1e-6);
        }
    }

    @Test
    void rainingDimensionHoldsVanillaRainAtZeroAndDrawsTintedStreaks() {
        // Colour 0xFF8000 splits into 0xFF, 0x80 and 0x00, which become 1.0, 128/255 and 0.0 in
        // the streak check below.
        weather(0, "overworld", 1, 0, 0, 1, 0xFF8000);
        WorldClient world = host.mc.field_71441_e;
        // The 0.7 is what the next tick must override, since the assert then expects zero while
        // mod rain falls.
        world.func_72894_k(0.7F);

        host.tick(1);

        assertEquals(0.0F, world.getRainStrength());
        assertStreaks(1.0D, 128 / 255.0D, 0.0D);
    }

    @Test
    void vanillaRainStrengthComesBackWhenModRainStopsOrTheWorldChanges() {
        WorldClient world = host.mc.field_71441_e;
        // The vanilla world is raining, which is why strength returns to 1.0 once mod rain stops.
        world.func_72912_H().setRaining(true);
        weather(0, "overworld", 1, 0, 0, 0, 0);
        assertEquals(0.0F, world.getRainStrength());
        weather(0, "overworld", 0, 0, 0, 0, 0);
        assertEquals(1.0F, world.getRainStrength(), "rain stopped");

        weather(0, "overworld", 1, 0, 0, 0, 0);
        assertEquals(0.0F, world.getRainStrength());
        // The nether is set to rain before travel, and world still holds the old world object, so
        // its 1.0 comes from leaving it rather than from rain stopping.
        TestGame.set("dimension_name_the_nether", "weatherMode", "1");
        host.travel(-1);
        assertEquals(1.0F, world.getRainStrength(), "moved to another rainy world");
    }

    @Test
    void streaksTakeThePlanetCloudColourUnlessCustomAndAcidRainItsOwnColour() {
        host.travel(7);
        // Colour mode 0 ignores the red custom colour and gives 0.8, 0.4 and 0.2 from the planet's
        // cloud colour.
        weather(7, "Planet Mars", 1, 0, 0, 0, 0xFF0000);
        assertStreaks(0.8D, 0.4D, 0.2D);

        // rainType 1 switches to acid rain, which takes the blue 0x0000FF that weather always
        // passes, hence 0, 0 and 1.
        weather(7, "Planet Mars", 1, 0, 1, 0, 0xFF0000);
        assertStreaks(0.0D, 0.0D, 1.0D);
    }

    @Test
    void lavaSmokeRisesOnlyWhereDropsLandOnLava() {
        WorldClient world = host.mc.field_71441_e;
        // Lava covers x from -10 to -1 at y 63 for z from -10 to 10, and everything else stays
        // rock, so every puff must have a negative x.
        for (int x = -10; x < 0; x++) {
            for (int z = -10; z <= 10; z++) {
                world.setBlockMaterial(new BlockPos(x, 63, z), Material.field_151587_i);
            }
        }
        // constantWeather 1 gives lightning with no rain, so no drops land and no smoke may
        // appear.
        weather(0, "overworld", 1, 1, 0, 0, 0);
        host.tick(20);
        assertTrue(world.particles.isEmpty(), "lightning without rain");

        weather(0, "overworld", 1, 0, 0, 0, 0);
        host.tick(20);

        assertFalse(world.particles.isEmpty());
        for (String puff : world.particles) {
            // Each record splits on spaces into a type, an x and a y. A y of 64.02 sits just above
            // the top face of the lava block at 63.
            String[] at = puff.split(" ");
            assertEquals("SMOKE_NORMAL", at[0]);
            assertTrue(Double.parseDouble(at[1]) < 0.0D, "over rock: " + puff);
            assertEquals(64.02D, Double.parseDouble(at[2]), 1e-9, puff);
        }
    }
}
