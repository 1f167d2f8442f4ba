/*
 * Drives the mod's server-side weather through the example host. Each test writes per-dimension
 * keys into the live config with set, advances the server by ticks, then reads the hits recorded
 * in the player's damageTaken list and the bolts in the world's weatherEffects list. Intervals are
 * in seconds and checked at twenty ticks a second, so 40 ticks hold two one-second intervals.
 * Config keys and both lists carry over within a test until something clears them.
 */
package com.example.DimensionalFogMod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;

class ServerWeatherTest {
    private static final String OVERWORLD = "dimension_name_overworld";

    @TempDir
    Path gameDir;
    private ExampleHost host;
    private WorldServer world;

    @BeforeEach
    void start() throws Exception {
        // A fresh host per test in JUnit's temporary directory; settings under OVERWORLD act on
        // world 0 here.
        host = TestGame.start(gameDir);
        world = host.server.getWorld(0);
    }

    /** Sets "key=value ..." in the section of the server's config. */
    private static void set(String section, String settings) {
        // Each pair needs one '=' since both sides are read by index, and values can't contain
        // spaces; keys not named keep what an earlier call set.
        for (String pair : settings.split(" ")) {
            TestGame.set(section, pair.split("=")[0], pair.split("=")[1]);
        }
    }

    private int hitsIn(int ticks) {
        // Clearing first makes the count the hits within these ticks alone; bolts are left as they
        // are.
        host.player.damageTaken.clear();
        host.tick(ticks);
        return host.player.damageTaken.size();
    }

    @Test
    void constantAcidRainHurtsExposedPlayerEveryInterval() {
        set(OVERWORLD, "weatherMode=1 constantWeather=0 rainType=1 weatherIntervalSeconds=2 acidDamageHalfHearts=3");

        // 80 ticks at a 2-second (40-tick) interval give exactly two hits, and the 3 half-hearts
        // show as 1.5 in each record.
        host.tick(80);

        assertEquals(Arrays.asList("dimfog_acid_rain 1.5", "dimfog_acid_rain 1.5"), host.player.damageTaken);
        assertTrue(host.player.lastDamageSource.isUnblockable());
        assertTrue(world.weatherEffects.isEmpty());
    }

    @Test
    void acidRainSparesCoveredCreativeAndSpectatorPlayersAndNormalRainNeverHurts() {
        set(OVERWORLD, "weatherMode=1 constantWeather=0 rainType=1 weatherIntervalSeconds=0 acidDamageHalfHearts=2");
        // At one second per interval, 40 ticks hold two 20-tick intervals, hence 2.
        assertEquals(2, hitsIn(40), "interval 0 acts as 1 second");

        host.player.creative = true;
        assertEquals(0, hitsIn(40), "creative");
        host.player.creative = false;
        host.player.spectator = true;
        assertEquals(0, hitsIn(40), "spectator");
        host.player.spectator = false;
        // A rock block at (0, 70, 0) is enough to shelter the player; it is set back to air before
        // the rainType step, so only the rain type explains the last 0.
        world.setBlockMaterial(new BlockPos(0, 70, 0), Material.ROCK);
        assertEquals(0, hitsIn(40), "roof above the head");
        world.setBlockMaterial(new BlockPos(0, 70, 0), Material.AIR);
        set(OVERWORLD, "rainType=0");
        assertEquals(0, hitsIn(40), "normal rain");
    }

    @Test
    void lightningAndStormsStrikeOneBoltPerIntervalNearOnePlayer() {
        set(OVERWORLD, "weatherMode=0 constantWeather=2 rainType=1 weatherIntervalSeconds=1 lightningIntervalSeconds=0");
        assertEquals(0, hitsIn(40), "weather off");
        assertTrue(world.weatherEffects.isEmpty(), "weather off");
        set(OVERWORLD, "weatherMode=1 constantWeather=0");
        host.tick(40);
        assertTrue(world.weatherEffects.isEmpty(), "rain alone");

        set(OVERWORLD, "constantWeather=1");
        // lightningIntervalSeconds=0 also acts as one second: 400 ticks give 20 bolts and no hits.
        assertEquals(0, hitsIn(400), "lightning alone does not rain");
        assertEquals(20, world.weatherEffects.size());

        // A second player in the same dimension, at 1000.5 on the first coordinate, checks that
        // bolts are not multiplied per player.
        EntityPlayerMP other = host.server.createPlayer("Other", 0);
        other.setPosition(1000.5D, 64.0D, 0.5D);
        host.server.login(other);
        set(OVERWORLD, "constantWeather=2 lightningIntervalSeconds=2");
        // One-second acid over 80 ticks gives 4 hits; lightning every 2 seconds adds 2 bolts to
        // the 20 still listed, hence 22.
        assertEquals(4, hitsIn(80), "a storm rains");
        assertEquals(22, world.weatherEffects.size(), "one bolt per interval, however many players");
        for (Entity bolt : world.weatherEffects) {
            double near = Math.min(distance(bolt, host.player), distance(bolt, other));
            assertTrue(near >= 24.0D && near <= 48.0D, "bolt " + near + " blocks from the nearest player");
        }
    }

    private static double distance(Entity a, Entity b) {
        // Uses only the first and third coordinates given to setPosition, so the second plays no
        // part.
        return Math.hypot(a.field_70165_t - b.field_70165_t, a.field_70161_v - b.field_70161_v);
    }

    @Test
    void randomizedWeatherRollsClearRainOrStormPerSlotRepeatablyPerDimension() {
        // Both dimensions get the same rules, so any difference between their strings comes from
        // the roll.
        String rules = "weatherMode=2 rainType=1 weatherIntervalSeconds=2 lightningIntervalSeconds=1";
        set(OVERWORLD, rules);
        set("dimension_name_the_nether", rules);
        EntityPlayerMP visitor = host.server.createPlayer("Visitor", -1);
        host.server.login(visitor);

        // weatherBySlot rewinds both worlds to time 39, so the second run replays the same 300
        // slots as the first.
        String[] first = weatherBySlot(host.player, visitor);
        String[] again = weatherBySlot(host.player, visitor);

        assertEquals(first[0], again[0], "the same slot of a dimension has the same weather");
        assertNotEquals(first[0], first[1], "each dimension rolls its own weather");
        String both = first[0] + first[1];
        assertFalse(both.contains("?"), both);
        // 600 slots over both dimensions: about half clear (300 ± 40) and a quarter each rain and
        // storm (150 ± 30).
        assertEquals(300, count(both, '.'), 40, both);
        assertEquals(150, count(both, 'r'), 30, both);
        assertEquals(150, count(both, 's'), 30, both);
    }

    /**
     * Runs 300 weather slots of 40 ticks from time 40 and gives, per player, one character a
     * slot: '.' clear, 'r' rain (one acid hit), 's' storm (a hit and two bolts), '?' otherwise.
     */
    private String[] weatherBySlot(EntityPlayerMP... players) {
        // Two builders, so at most two players; with one, the second string stays empty.
        StringBuilder[] slots = {new StringBuilder(), new StringBuilder()};
        for (EntityPlayerMP player : players) {
            player.func_71121_q().setTotalWorldTime(39);
        }
        for (int slot = 0; slot < 300; slot++) {
            host.tick(40);
            for (int i = 0; i < players.length; i++) {
                List<Entity> bolts = players[i].func_71121_q().weatherEffects;
                // In a 40-tick slot, acid every 2 seconds lands once and lightning every second
                // twice, so a storm reads "1/2" and rain "1/0".
                String seen = players[i].damageTaken.size() + "/" + bolts.size();
                slots[i].append(seen.equals("0/0") ? '.' : seen.equals("1/0") ? 'r' : seen.equals("1/2") ? 's' : '?');
                players[i].damageTaken.clear();
                // Bolts are cleared from the player's world list, so each player must be in a
                // different world for the counts to stay apart.
                bolts.clear();
            }
        }
        return new String[] {slots[0].toString(), slots[1].toString()};
    }

    private static long count(String text, char c) {
        return text.chars().filter(ch -> ch == c).count();
    }
}
