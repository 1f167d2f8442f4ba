/*
 * Starts the game on a hand-written config to check how legacy sections, keyed by id or short
 * name, are imported into each dimension's primary "dimension_name_..." section. It also checks
 * that an old weatherMode is split once into weatherMode, constantWeather and rainType, and that
 * out-of-range values are clamped. The last test posts a fog event to see which section in the
 * lookup chain supplies each key at runtime. cfg builds the seed file text, and TestGame.saved
 * reads back what was written.
 */
package com.example.DimensionalFogMod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.world.DimensionType;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Configuration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;

class ConfigMigrationTest {
    private static final String MARS = "dimension_name_planet_mars";
    private static final String OVERWORLD = "dimension_name_overworld";
    private static final String NETHER = "dimension_name_the_nether";

    @TempDir
    Path gameDir;

    /** A cfg text from "section", "T:key=value", ... runs; each section closes at the next one. */
    private static String cfg(String... lines) {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            boolean section = !line.contains("=");
            // A line without "=" opens a section, and a "}" closes the previous one before every
            // section but the first. Entries are indented four spaces, so cfg("a", "B:x=1", "b")
            // gives "a {", "    B:x=1", "}", "b {", "}".
            text.append(section && text.length() > 0 ? "}\n" : "").append(section ? line + " {" : "    " + line).append('\n');
        }
        // This closes the last section.
        return text.append("}\n").toString();
    }

    private static int integer(Configuration saved, String key) {
        // The -99 default makes a missing key show as an impossible value.
        return saved.get(MARS, key, -99).getInt();
    }

    @Test
    void postInitFillsEachDimensionsPrimarySectionFromItsLegacySection() throws Exception {
        // The legacy section for id 7 feeds the Mars primary section.
        TestGame.start(gameDir, false, cfg("dimension_7", "B:enabled=true", "D:density=0.5"));

        Configuration saved = TestGame.saved(gameDir);
        assertTrue(saved.get(MARS, "enabled", false).getBoolean());
        assertEquals(0.5, saved.get(MARS, "density", 0.0).getDouble());
        // The overworld had no legacy section, so enabled stays false, yet the nether's section is
        // still written with a fogEnd key.
        assertFalse(saved.get(OVERWORLD, "enabled", true).getBoolean());
        assertTrue(saved.hasKey(NETHER, "fogEnd"));
    }

    @Test
    void importTakesTheFirstLegacySectionThatHasEnabled() throws Exception {
        // dimension_0 has no enabled key and is skipped, so the overworld gets 0.4. For the
        // nether, dimension_-1 comes first and wins even though its enabled is false. For Mars,
        // planet_mars comes before mars.
        TestGame.start(gameDir, false, cfg(
            "dimension_0", "D:density=0.9",
            "dimension_overworld", "B:enabled=true", "D:density=0.4",
            "dimension_-1", "B:enabled=false", "D:density=0.6",
            "dimension_the_nether", "B:enabled=true", "D:density=0.7",
            "dimension_planet_mars", "B:enabled=true", "D:density=0.2", "I:cloudLayers=3",
            "dimension_mars", "B:enabled=true", "D:density=0.3"));

        Configuration saved = TestGame.saved(gameDir);
        assertTrue(saved.get(OVERWORLD, "enabled", false).getBoolean());
        assertEquals(0.4, saved.get(OVERWORLD, "density", 0.0).getDouble());
        assertFalse(saved.get(NETHER, "enabled", true).getBoolean());
        assertEquals(0.6, saved.get(NETHER, "density", 0.0).getDouble());
        assertEquals(0.2, saved.get(MARS, "density", 0.0).getDouble());
        // The rest of the chosen section comes with it, such as cloudLayers.
        assertEquals(3, integer(saved, "cloudLayers"));
    }

    @Test
    void oldWeatherModeIsConvertedOnceAndThenKept() throws Exception {
        TestGame.start(gameDir, false, cfg(
            "dimension_0", "B:enabled=true", "I:weatherMode=1",
            "dimension_-1", "B:enabled=true", "I:weatherMode=2",
            "dimension_mars", "B:enabled=true", "I:weatherMode=3"));

        Configuration saved = TestGame.saved(gameDir);
        String[] sections = {OVERWORLD, NETHER, MARS};
        // Rows are the expected weatherMode, constantWeather and rainType. Old mode 1 becomes
        // 1,1,0, old mode 2 becomes 1,0,1 and old mode 3 becomes 1,2,1.
        int[][] expected = {{1, 1, 0}, {1, 0, 1}, {1, 2, 1}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], saved.get(sections[i], "weatherMode", -1).getInt(), sections[i]);
            assertEquals(expected[i][1], saved.get(sections[i], "constantWeather", -1).getInt(), sections[i]);
            assertEquals(expected[i][2], saved.get(sections[i], "rainType", -1).getInt(), sections[i]);
        }

        TestGame.set(MARS, "weatherMode", "2");
        TestGame.set(MARS, "weatherIntervalSeconds", "3");
        TestGame.set(MARS, "lightningIntervalSeconds", "2");
        // The edited values are saved before the restart, so the second start reads mode 2 from an
        // already converted section.
        DimensionalFogMod.config.save();
        TestGame.start(gameDir);

        saved = TestGame.saved(gameDir);
        assertEquals(2, integer(saved, "weatherMode"));
        // Mode 2 and the values from the first import survive, so the conversion does not run a
        // second time.
        assertEquals(2, integer(saved, "constantWeather"));
        assertEquals(1, integer(saved, "rainType"));
        assertEquals(3, integer(saved, "weatherIntervalSeconds"), "a saved interval is kept, as thickness is");
        assertEquals(2, integer(saved, "lightningIntervalSeconds"), "a saved interval is kept, as thickness is");
    }

    @Test
    void postInitClampsTheListedRanges() throws Exception {
        TestGame.start(gameDir, false, cfg("dimension_7", "B:enabled=true", "I:rainThickness=15", "I:rainDirection=-2",
            "I:weatherIntervalSeconds=9", "I:lightningIntervalSeconds=-1", "I:pressureDamageHalfHearts=25",
            "I:customNormalRainColor=-13391156", "I:customAcidRainColor=-1", "I:rainColorMode=2", "I:normalRainColorMode=4",
            "I:acidRainColorMode=-1", "I:normalRainStyle=7", "I:acidRainStyle=-3"));

        Configuration saved = TestGame.saved(gameDir);
        String[] keys = {"rainThickness", "rainDirection", "weatherIntervalSeconds", "lightningIntervalSeconds",
            "pressureDamageHalfHearts", "customNormalRainColor", "customAcidRainColor", "rainColorMode",
            "normalRainColorMode", "acidRainColorMode", "normalRainStyle", "acidRainStyle"};
        // Thickness 15 becomes 10, direction -2 becomes 0, weather interval 9 becomes 5, lightning
        // -1 becomes 0 and pressure 25 becomes 20. The colour -13391156 is 0xFF33AACC and keeps
        // 0x33AACC, and -1 keeps 0xFFFFFF. The mode and style values are pulled into 0 to 1.
        int[] expected = {10, 0, 5, 0, 20, 0x33AACC, 0xFFFFFF, 1, 1, 0, 1, 0};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(expected[i], integer(saved, keys[i]), keys[i]);
        }
    }

    @Test
    void lookupTakesEachKeyFromTheFirstSectionInTheChain() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        Entity vesta = entityIn(host, 9, "Planet Vesta");
        // Sections run from lowest to highest priority. Setting density in each higher section in
        // turn must change what the fog event reads, from 0.1 up to 0.5.
        String[] lowestFirst = {"dimension_vesta", "dimension_name_vesta", "dimension_planet_vesta", "dimension_9",
            "dimension_name_planet_vesta"};
        // enabled is set only in the lowest section while density comes from higher ones, so the
        // chain is resolved key by key.
        TestGame.set("dimension_vesta", "enabled", "true");
        for (int i = 0; i < lowestFirst.length; i++) {
            TestGame.set(lowestFirst[i], "density", "0." + (i + 1));
            assertEquals((i + 1) / 10.0F, fogDensity(vesta), 1e-6F, lowestFirst[i]);
        }

        TestGame.set("dimension_name_planet_vesta", "enabled", "false");
        // enabled false in the top section turns fog off, leaving the -1 sentinel.
        assertEquals(-1.0F, fogDensity(vesta));

        // An empty name leaves only the id section to match.
        Entity unnamed = entityIn(host, 10, "");
        TestGame.set("dimension_10", "enabled", "true");
        TestGame.set("dimension_10", "density", "0.7");
        assertEquals(0.7F, fogDensity(unnamed), 1e-6F);
    }

    private static Entity entityIn(ExampleHost host, int id, String name) {
        return new Entity(new WorldServer(host.server, new DimensionType(id, name, WorldProvider.class).createDimension()));
    }

    /** The density the mod's RenderFogEvent handler sets for that entity, or -1 when it sets none. */
    private static float fogDensity(Entity entity) {
        // The handler writes fogDensity only when it applies fog, so -1 is left when it does not.
        GlStateManager.fogDensity = -1.0F;
        MinecraftForge.EVENT_BUS.post(new EntityViewRenderEvent.RenderFogEvent(entity, 0.0, 0, 128.0F));
        return GlStateManager.fogDensity;
    }
}
