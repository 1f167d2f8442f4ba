/*
 * Drives the weather editor through EditorScreens: open reaches the weather screen, press clicks a
 * button by label or instance, fill types into the field at a point given as text, and shown gives
 * the screen's text, which the asserts search. Tests check which buttons are enabled
 * (field_146124_l) for each weather choice, what Save writes to the config file and hands to the
 * client proxy, and that invalid input leaves the screen and the file unchanged. The same point
 * names different fields on different pages, so each fill depends on the page last pressed.
 */
package com.example.DimensionalFogMod;

import static com.example.DimensionalFogMod.EditorScreens.button;
import static com.example.DimensionalFogMod.EditorScreens.buttons;
import static com.example.DimensionalFogMod.EditorScreens.fill;
import static com.example.DimensionalFogMod.EditorScreens.open;
import static com.example.DimensionalFogMod.EditorScreens.press;
import static com.example.DimensionalFogMod.EditorScreens.shown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.common.config.Configuration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;

class WeatherEditorScreenTest {
    private static final String MARS = "dimension_name_planet_mars";

    @TempDir
    Path gameDir;

    @Test
    void saveWritesConfigHandsValuesToProxyAndSendsThemToServer() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        // Travel first, so the saved category is MARS and the proxy checked below is in that
        // dimension.
        host.travel(7);
        open(host, "Weather");
        press(host, "Constant");
        press(host, "Thunderstorm");
        press(host, "Acid rain");
        // On the rules page this point is the acid interval field, as the errors in the last test
        // show; 3 is saved as weatherIntervalSeconds.
        fill(host, "250 240", "3");
        press(host, "Rain appearance");
        press(host, "45 deg");
        // The second of the two "Custom color" buttons is the one that makes acidRainColorMode 1.
        press(host, buttons(host, "Custom color").get(1));
        // The '#' prefix is accepted; the hex is stored as the int 0x33AACC.
        fill(host, "250 350", "#33aacc");
        press(host, "Save");

        // A good save returns to the editor screen, whereas the refused saves in the last test
        // stay on the weather screen.
        assertEquals(DimensionalFogMod.DimFogEditorGui.class, host.mc.field_71462_r.getClass());
        Configuration saved = TestGame.saved(gameDir);
        assertEquals(1, saved.get(MARS, "weatherMode", 0).getInt());
        assertEquals(2, saved.get(MARS, "constantWeather", 0).getInt());
        assertEquals(1, saved.get(MARS, "rainType", 0).getInt());
        assertEquals(3, saved.get(MARS, "weatherIntervalSeconds", 0).getInt());
        assertEquals(1, saved.get(MARS, "rainDirection", 0).getInt());
        assertEquals(1, saved.get(MARS, "acidRainColorMode", 0).getInt());
        assertEquals(0x33AACC, saved.get(MARS, "customAcidRainColor", 0).getInt());
        host.mc.runTick(); // the client alone: the proxy has the storm before the server answers
        assertTrue(ClientProxy.isModRainActive());
        // One server tick then delivers the confirmation chat line.
        host.tick(1);
        assertTrue(host.player.chat.contains("Dimension weather settings saved."));
    }

    @Test
    void pagesShowTheirButtonsEnabledOnlyWhereTheWeatherUsesThem() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        // Stored as a decimal int: 0x112233 is 1122867, drawn back as <112233>.
        TestGame.set(MARS, "normalRainColorMode", "1");
        TestGame.set(MARS, "customNormalRainColor", Integer.toString(0x112233));
        open(host, "Weather");
        // Defaults leave both disabled; Randomized enables Normal rain but not Rain, which only
        // Constant enables.
        assertFalse(button(host, "Rain").field_146124_l);
        assertFalse(button(host, "Normal rain").field_146124_l);
        press(host, "Randomized");
        assertFalse(button(host, "Rain").field_146124_l);
        assertTrue(button(host, "Normal rain").field_146124_l);
        press(host, "Constant");
        assertTrue(button(host, "Rain").field_146124_l);
        assertTrue(button(host, "Acid rain").field_146124_l);
        // Lightning alone has no rain, so the rain-type choice goes off again.
        press(host, "Lightning");
        assertFalse(button(host, "Acid rain").field_146124_l);

        press(host, "Rain appearance");
        assertTrue(buttons(host, "Constant").isEmpty());
        assertFalse(button(host, "Upward").field_146124_l);
        assertFalse(button(host, "Varied").field_146124_l);
        assertTrue(shown(host).contains("<112233> (disabled)"));
        press(host, "Weather rules");
        // Thunderstorm brings rain back: Upward and the second Cloud color button enable, and the
        // normal color no longer shows as disabled.
        press(host, "Thunderstorm");
        press(host, "Rain appearance");
        assertTrue(button(host, "Upward").field_146124_l);
        assertTrue(buttons(host, "Cloud color").get(1).field_146124_l);
        List<String> shown = shown(host);
        assertTrue(shown.contains("<112233>"));
        assertTrue(shown.contains("<FFFFFF> (disabled)"));
    }

    @Test
    void saveRefusesValuesOutOfRangeAndWritesNothing() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        TestGame.set(MARS, "weatherMode", "2");
        TestGame.set(MARS, "normalRainColorMode", "1");
        open(host, "Weather");
        // Each refused save stays on this page with its error shown, so the next fill follows
        // directly.
        assertSaveShows(host, "250 240", "6", "Acid interval must be from 0 to 5 seconds.");
        assertSaveShows(host, "250 240", "x", "Interval must be a whole number.");
        // A valid value goes in before moving on, so only the next field's error is left to test.
        fill(host, "250 240", "0");
        press(host, "Rain appearance");
        assertSaveShows(host, "250 143", "11", "Rain thickness must be from 0 to 10.");
        fill(host, "250 143", "10");
        // Five digits fail the length rule; GGGGGG has the right length but no hex digits.
        assertSaveShows(host, "250 244", "12345", "Custom color must be 6 hex digits, like 33AACC.");
        assertSaveShows(host, "250 244", "GGGGGG", "Custom color must use hex digits 0-9 and A-F.");

        assertEquals(DimensionalFogMod.DimFogWeatherGui.class, host.mc.field_71462_r.getClass());
        // Still 5 on disk, so the 0 typed into the interval field was never written.
        assertEquals(5, TestGame.saved(gameDir).get(MARS, "weatherIntervalSeconds", 0).getInt());
    }

    private static void assertSaveShows(ExampleHost host, String point, String text, String error) throws Exception {
        fill(host, point, text);
        press(host, "Save");
        assertTrue(shown(host).contains(error), error);
    }
}
