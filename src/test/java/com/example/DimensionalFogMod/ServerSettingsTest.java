/*
 * Sends settings messages from the client over DimensionalFogMod.NETWORK and ticks once so the
 * server handles them. It then checks the chat reply, the values saved for the Mars section and
 * the sync messages sent out. The join helper logs in extra players in a chosen dimension and
 * clears both outboxes, so only messages caused by the settings change are checked. The server
 * owner and a player with permission level 2 are accepted, their values clamped, and a sync sent
 * to the players in dimension 7. Anyone else is refused, resent the server's weather and pressure
 * sync, and the saved values stay as they were.
 */
package com.example.DimensionalFogMod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.common.config.Configuration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;

class ServerSettingsTest {
    private static final String MARS = "dimension_name_planet_mars";

    @TempDir
    Path gameDir;

    @Test
    void ownerGetsWeatherClampedSavedAndSyncedToEveryPlayerInThatDimension() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        host.travel(7);
        EntityPlayerMP there = join(host, "There", 7);
        EntityPlayerMP elsewhere = join(host, "Elsewhere", 0);
        DimensionalFogMod.NETWORK.sendToServer(new DimensionalFogMod.WeatherSettingsMessage(7, "Planet Mars",
            9, 9, 9, -9, 0x7F123456, 9, -1, 9, -9, 99, 99, -9, 9, 9));
        host.tick(1);

        assertTrue(host.player.chat.contains("Dimension weather settings saved."));
        String[] keys = {"weatherMode", "constantWeather", "rainType", "normalRainColorMode", "customNormalRainColor",
            "acidRainColorMode", "customAcidRainColor", "weatherIntervalSeconds", "lightningIntervalSeconds",
            "acidDamageHalfHearts", "rainThickness", "normalRainStyle", "acidRainStyle", "rainDirection"};
        // Worked examples of clamping: weatherMode 9 becomes 2, rainThickness 99 becomes 10 and
        // acidDamageHalfHearts 99 becomes 20. Colours keep their low 24 bits: 0x7F123456 becomes
        // 0x123456 and -1 becomes 0xFFFFFF.
        int[] clamped = {2, 2, 1, 0, 0x123456, 1, 0xFFFFFF, 5, 0, 20, 10, 0, 1, 3};
        Configuration saved = TestGame.saved(gameDir);
        for (int i = 0; i < keys.length; i++) {
            assertEquals(clamped[i], saved.get(MARS, keys[i], -1).getInt(), keys[i]);
        }
        // The sync goes to the host and There, both in dimension 7, but not to Elsewhere in
        // dimension 0.
        assertTrue(host.player.connection.sentMessages.get(0) instanceof DimensionalFogMod.WeatherSyncMessage);
        assertTrue(there.connection.sentMessages.get(0) instanceof DimensionalFogMod.WeatherSyncMessage);
        assertTrue(elsewhere.connection.sentMessages.isEmpty());
    }

    @Test
    void operatorGetsPressureClampedSavedAndSynced() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        // The host is no longer the owner, so only permission level 2 lets the change through.
        host.server.setServerOwner("Someone");
        host.player.permissionLevel = 2;
        EntityPlayerMP there = join(host, "There", 7);
        DimensionalFogMod.NETWORK.sendToServer(new DimensionalFogMod.PressureSettingsMessage(7, "Planet Mars", true, true, 99));
        host.tick(1);

        assertTrue(host.player.chat.contains("Dimension pressure settings saved."));
        Configuration saved = TestGame.saved(gameDir);
        assertTrue(saved.get(MARS, "pressureOverride", false).getBoolean());
        assertTrue(saved.get(MARS, "pressureInstantKill", false).getBoolean());
        // A damage of 99 is saved as the maximum of 20.
        assertEquals(20, saved.get(MARS, "pressureDamageHalfHearts", 0).getInt());
        assertTrue(there.connection.sentMessages.get(0) instanceof DimensionalFogMod.PressureSyncMessage);
    }

    @Test
    void anyoneElseIsRefusedAndResentTheServersValues() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        host.travel(7);
        // With another owner and no permission level, the host is refused.
        host.server.setServerOwner("Someone");
        // Cleared so that the list holds only the reply to this message.
        host.player.connection.sentMessages.clear();
        TestGame.set(MARS, "rainThickness", "6"); // the server's value, not yet on disk
        DimensionalFogMod.NETWORK.sendToServer(new DimensionalFogMod.WeatherSettingsMessage(7, "Planet Mars",
            2, 2, 1, 0, 0, 0, 0, 1, 1, 4, 4, 0, 0, 1));
        host.tick(1);

        assertEquals(Arrays.asList("You need operator permission to change dimension weather."), host.player.chat);
        // The refusal resends both the weather and the pressure sync, in that order.
        assertEquals(Arrays.asList(DimensionalFogMod.WeatherSyncMessage.class, DimensionalFogMod.PressureSyncMessage.class),
            host.player.connection.sentMessages.stream().map(Object::getClass).collect(Collectors.toList()));
        Configuration saved = TestGame.saved(gameDir);
        assertEquals(0, saved.get(MARS, "weatherMode", -1).getInt());
        // The file holds the server's 6, not the 4 sent in the message.
        assertEquals(6, saved.get(MARS, "rainThickness", -1).getInt());

        TestGame.set(MARS, "pressureDamageHalfHearts", "4");
        DimensionalFogMod.NETWORK.sendToServer(new DimensionalFogMod.PressureSettingsMessage(7, "Planet Mars", true, false, 9));
        host.tick(1);

        // Index 1 because the refused weather change left the first chat line.
        assertEquals("You need operator permission to change pressure settings.", host.player.chat.get(1));
        saved = TestGame.saved(gameDir);
        assertFalse(saved.get(MARS, "pressureOverride", true).getBoolean());
        // Neither sent pressure value was saved; the damage stays at the 4 set on the server.
        assertEquals(4, saved.get(MARS, "pressureDamageHalfHearts", -1).getInt());
    }

    private static EntityPlayerMP join(ExampleHost host, String name, int dimension) {
        // The new player logs in to the given dimension.
        EntityPlayerMP player = host.server.createPlayer(name, dimension);
        host.server.login(player);
        // Both outboxes are cleared, so tests see only messages sent after joining.
        player.connection.sentMessages.clear();
        host.player.connection.sentMessages.clear();
        return player;
    }
}
