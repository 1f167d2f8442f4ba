/*
 * Posts GalaxySpace core's PressureEvent for the host player with the overworld's pressure
 * override on and 3 half-hearts of damage. It checks the damage the player records and whether the
 * event ends canceled. Damage is applied at most once per tick, instant kill deals
 * Float.MAX_VALUE, and override off leaves the event uncanceled. Creative, spectator and a full
 * suit take no damage, but the event is still canceled. A suit counts when each slot holds a
 * galaxyspace space suit piece by registry name or an IPressureSuit item. Each test starts a fresh
 * game, 1000 ticks later than the one before.
 */
package com.example.DimensionalFogMod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import asmodeuscore.core.event.PressureEvent;

import com.mjr.extraplanets.api.item.IPressureSuit;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;

class PressureOverrideTest {
    private static final String OVERWORLD = "dimension_name_overworld";

    @TempDir
    Path gameDir;
    /**
     * Static so it keeps growing across the separate test instances JUnit creates.
     */
    private static long worldTime;
    private ExampleHost host;

    /** Another mod's armour that marks itself as a pressure suit piece. */
    static class SuitPiece extends Item implements IPressureSuit {
    }

    @BeforeEach
    void start() throws Exception {
        host = TestGame.start(gameDir);
        // The mod keeps the tick it last hurt each player across games, so each game starts later.
        worldTime += 1000;
        host.server.getWorld(0).setTotalWorldTime(worldTime);
        TestGame.set(OVERWORLD, "pressureOverride", "true");
        // 3 half-hearts is the 1.5 damage expected in the records below.
        TestGame.set(OVERWORLD, "pressureDamageHalfHearts", "3");
    }

    /** Posts GalaxySpace core's pressure event; true when it ends canceled. */
    private boolean pressure() {
        return MinecraftForge.EVENT_BUS.post(new PressureEvent(host.player));
    }

    @Test
    void overrideDamagesUnsuitedPlayerOncePerTickAndCancelsTheEvent() {
        assertTrue(pressure());
        assertTrue(pressure());
        // The second post in the same tick cancels the event but adds no damage.
        assertEquals(Collections.singletonList("dimfog_pressure 1.5"), host.player.damageTaken);

        // After a tick, the same player can be damaged again.
        host.tick(1);
        assertTrue(pressure());
        assertEquals(Arrays.asList("dimfog_pressure 1.5", "dimfog_pressure 1.5"), host.player.damageTaken);
    }

    @Test
    void instantKillAppliesMaxDamageAndOverrideOffLeavesTheEventAlone() {
        TestGame.set(OVERWORLD, "pressureInstantKill", "true");
        assertTrue(pressure());
        // Instant kill records Float.MAX_VALUE instead of 1.5.
        assertEquals(Collections.singletonList("dimfog_pressure " + Float.MAX_VALUE), host.player.damageTaken);

        TestGame.set(OVERWORLD, "pressureOverride", "false");
        // The tick ensures that the absence of damage below comes from override being off, not
        // from the once-per-tick rule.
        host.tick(1);
        assertFalse(pressure());
        assertEquals(1, host.player.damageTaken.size());
    }

    @Test
    void creativeSpectatorAndFullApprovedSuitsTakeNothingButTheEventIsCanceled() {
        host.player.creative = true;
        assertTrue(pressure(), "creative");
        host.player.creative = false;
        host.player.spectator = true;
        assertTrue(pressure(), "spectator");
        host.player.spectator = false;
        wear(named("galaxyspace:space_suit_head"), named("galaxyspace:space_suit_chest"),
            named("galaxyspace:space_suit_legs"), named("galaxyspace:space_suit_feet"));
        assertTrue(pressure(), "suit by registry name");
        wear(new SuitPiece(), new SuitPiece(), new SuitPiece(), new SuitPiece());
        assertTrue(pressure(), "suit by interface");
        // None of the exempt cases added a record, though each was canceled.
        assertTrue(host.player.damageTaken.isEmpty(), host.player.damageTaken.toString());

        // Moves to a new tick so the once-per-tick rule cannot hide the damage below.
        host.tick(1);
        wear(named("galaxyspace:space_suit_head"), named("galaxyspace:space_suit_chest"),
            named("galaxyspace:space_suit_legs"), named("minecraft:iron_boots"));
        assertTrue(pressure());
        assertEquals(Collections.singletonList("dimfog_pressure 1.5"), host.player.damageTaken, "not a full suit");
    }

    private static Item named(String registryName) {
        // A plain item that is identified only by its registry name.
        return new Item().setRegistryName(registryName);
    }

    private void wear(Item head, Item chest, Item legs, Item feet) {
        // Fills all four armour slots, replacing whatever an earlier call put there.
        host.player.setItemStackToSlot(EntityEquipmentSlot.HEAD, new ItemStack(head));
        host.player.setItemStackToSlot(EntityEquipmentSlot.CHEST, new ItemStack(chest));
        host.player.setItemStackToSlot(EntityEquipmentSlot.LEGS, new ItemStack(legs));
        host.player.setItemStackToSlot(EntityEquipmentSlot.FEET, new ItemStack(feet));
    }
}
