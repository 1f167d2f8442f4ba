/*
 * Checks that the server sends a WeatherSyncMessage first and a PressureSyncMessage last, on login
 * and on a change of dimension, and that the client proxy turns its rain on only in the dimension
 * the weather belongs to. Values set with TestGame.set are live only; TestGame.saved reads what
 * reached the file.
 */
package com.example.DimensionalFogMod;

import static com.example.DimensionalFogMod.EditorScreens.open;
import static com.example.DimensionalFogMod.EditorScreens.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.common.config.Configuration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;

class SyncTest {
    private static final String MARS = "dimension_name_planet_mars";

    @TempDir
    Path gameDir;

    @Test
    void dimensionChangeSendsThatDimensionsSettingsWhichTheClientKeepsAndSaves() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        // Live server values, not yet on disk: only the client's write puts them there.
        TestGame.set(MARS, "weatherMode", "1");
        TestGame.set(MARS, "constantWeather", "2");
        TestGame.set(MARS, "pressureOverride", "true");
        TestGame.set(MARS, "pressureDamageHalfHearts", "7");
        host.player.connection.sentMessages.clear();
        // Clearing first leaves only the messages sent for the move to dimension 7, whose category
        // is MARS here.
        host.travel(7);

        assertSentWeatherAndPressure(host.player.connection.sentMessages);
        assertTrue(ClientProxy.isModRainActive());
        Configuration saved = TestGame.saved(gameDir);
        assertEquals(1, saved.get(MARS, "weatherMode", 0).getInt());
        assertEquals(2, saved.get(MARS, "constantWeather", 0).getInt());
        assertTrue(saved.get(MARS, "pressureOverride", false).getBoolean());
        assertEquals(7, saved.get(MARS, "pressureDamageHalfHearts", 0).getInt());
    }

    @Test
    void loginSendsTheSettingsOfThePlayersDimension() throws Exception {
        // The file is written before the mod loads, so these overworld values are what login
        // sends; rainType=0 shows plain rain turns the proxy's rain on as well.
        ExampleHost host = TestGame.start(gameDir, false, "dimension_name_overworld {\n    I:weatherMode=1\n"
            + "    I:constantWeather=0\n    I:rainType=0\n}\n");

        assertSentWeatherAndPressure(host.player.connection.sentMessages);
        assertTrue(ClientProxy.isModRainActive());
    }

    @Test
    void clientKeepsWeatherForTheDimensionItBelongsTo() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        open(host, "Weather");
        press(host, "Constant");
        press(host, "Save"); // Mars's weather, saved while standing in the overworld
        host.tick(1);

        // Saved for Mars, the weather stays off in the overworld and turns on only after the move
        // to dimension 7.
        assertFalse(ClientProxy.isModRainActive());
        host.travel(7);
        assertTrue(ClientProxy.isModRainActive());
    }

    private static void assertSentWeatherAndPressure(List<Object> sent) {
        // Only the first and last messages are checked; an empty list fails with an index error,
        // not an assertion.
        assertTrue(sent.get(0) instanceof DimensionalFogMod.WeatherSyncMessage);
        assertTrue(sent.get(sent.size() - 1) instanceof DimensionalFogMod.PressureSyncMessage);
    }
}
