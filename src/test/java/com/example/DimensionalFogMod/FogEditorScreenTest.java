/*
 * Drives the fog editor for one dimension through its ten text fields, addressed by their FIELD
 * corners and read back from the drawn "<value>" texts. It checks that the fields show the
 * configured values and that Save writes the primary section. Any bad field gives its message and
 * leaves the config file text unchanged. Override toggles save at once, and Cancel and Escape drop
 * edits. Sample RGB needs a visit and then fills the native fog colour, and Weather and Pressure
 * open their editors.
 */
package com.example.DimensionalFogMod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.config.Configuration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;

class FogEditorScreenTest {
    private static final String MARS = "dimension_name_planet_mars";
    /** Top-left corners of the ten fields at width 500: red, green, blue, density, cloud speed, layers, spacing, heat, blur, blur start. */
    private static final int[][] FIELD = {{175, 83}, {175, 102}, {365, 83}, {365, 102}, {175, 146}, {365, 146}, {175, 165},
        {175, 209}, {175, 228}, {365, 209}};

    @TempDir
    Path gameDir;

    private static void openEditor(ExampleHost host, String dimension) throws Exception {
        host.chat("/startweaker open");
        host.tick(1);
        host.click(dimension);
    }

    /** Draws the screen and returns what the ten fields show, in index order. */
    private static List<String> fields(ExampleHost host) {
        host.printScreen();
        List<String> texts = new ArrayList<String>();
        for (String text : host.mc.field_71466_p.drawn) {
            if (text.startsWith("<")) {
                // The regex removes the leading "<" and the closing ">" with an optional "_"
                // before it.
                texts.add(text.replaceAll("^<|_?>$", ""));
            }
        }
        return texts;
    }

    private static void enter(ExampleHost host, int field, String text) throws Exception {
        // The click lands one pixel inside the field's top-left corner.
        host.click((FIELD[field][0] + 1) + " " + (FIELD[field][1] + 1));
        // Sixteen backspaces clear the field before the new text is typed.
        for (int i = 0; i < 16; i++) {
            host.key(14);
        }
        host.type(text);
    }

    private static boolean shows(ExampleHost host, String text) {
        host.printScreen();
        return host.mc.field_71466_p.drawn.contains(text);
    }

    private static String screen(ExampleHost host) {
        return host.mc.field_71462_r.getClass().getSimpleName();
    }

    @Test
    void showsTheValuesInForceAndSaveWritesThePrimarySection() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        String[] keys = {"red", "green", "blue", "density", "cloudSpeed", "cloudLayers", "cloudLayerSpacing",
            "heatDistortionStrength", "heatDistortionBlurStrength", "heatDistortionBlurStart"};
        String[] values = {"10.0", "20.0", "30.0", "0.5", "2.0", "3.0", "0.5", "0.3", "0.6", "40.0"};
        // The nether is never rendered in these tests, so its colour fields show the config.
        String nether = "dimension_name_the_nether";
        for (int i = 0; i < keys.length; i++) {
            TestGame.set(nether, keys[i], values[i]);
        }
        openEditor(host, "the_nether");
        // Each field shows its configured text as written, such as "3.0" for the layers.
        assertEquals(Arrays.asList(values), fields(host));

        // Field 0 is red and field 5 is cloud layers, and changing red sets colorCustomized.
        enter(host, 0, "200");
        enter(host, 5, "8");
        host.click("Save");

        assertEquals("DimFogGui", screen(host));
        Configuration saved = TestGame.saved(gameDir);
        assertTrue(saved.get(nether, "colorCustomized", false).getBoolean());
        assertEquals(200.0, saved.get(nether, "red", 0.0).getDouble());
        assertEquals(8, saved.get(nether, "cloudLayers", 0).getInt());
        // Untouched fields are written too, so blur start keeps its 40.
        assertEquals(40.0, saved.get(nether, "heatDistortionBlurStart", 0.0).getDouble());
    }

    @Test
    void saveRejectsEachBadFieldWithItsMessageAndWritesNothing() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        // The file text is captured so the final assert proves nothing was written.
        String before = TestGame.read(TestGame.configFile(gameDir));
        openEditor(host, "Planet Mars");
        List<String> good = fields(host);
        // Each case is a field index, the bad text and the expected message. NaN fails the
        // non-negative check and 10.5 fails the range, while 2.5 and 0 both fail the layer count.
        Object[][] cases = {
            {0, "256", "Red must be from 0 to 255."},
            {2, "-1", "Blue must be a non-negative number."},
            {3, "abc", "Density must be a number."},
            {4, "NaN", "Cloud speed must be a non-negative number."},
            {4, "10.5", "Cloud speed must be from 0 to 10."},
            {5, "2.5", "Cloud layers must be a whole number from 1 to 8."},
            {5, "0", "Cloud layers must be a whole number from 1 to 8."},
            {6, "0.04", "Layer spacing must be from 0.05 to 4."},
            {7, "1.5", "Heat Effects strength must be from 0 to 1."},
            {8, "2", "Heat blur strength must be from 0 to 1."},
            {9, "513", "Blur start distance must be from 0 to 512 blocks."}};
        for (Object[] bad : cases) {
            int field = (Integer) bad[0];
            enter(host, field, (String) bad[1]);
            host.click("Save");
            assertEquals("DimFogEditorGui", screen(host));
            assertTrue(shows(host, (String) bad[2]), (String) bad[2]);
            // The good value is put back so each case has exactly one bad field.
            enter(host, field, good.get(field));
        }

        // The in-memory config also stays uncustomized.
        assertFalse(DimensionalFogMod.config.get(MARS, "colorCustomized", false).getBoolean());
        assertEquals(before, TestGame.read(TestGame.configFile(gameDir)));
    }

    @Test
    void overrideSavesAtOnceWhileCancelAndEscapeReturnWithoutSaving() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        openEditor(host, "Planet Mars");

        // The Override button writes to the file right away, with no Save.
        host.click("Override ON");
        assertTrue(TestGame.saved(gameDir).get(MARS, "enabled", false).getBoolean());
        host.click("Override OFF");
        assertFalse(TestGame.saved(gameDir).get(MARS, "enabled", true).getBoolean());

        enter(host, 0, "100");
        host.click("Cancel");
        assertEquals("DimFogGui", screen(host));
        host.click("Planet Mars");
        enter(host, 0, "100");
        // Key 1 is Escape.
        host.key(1);
        assertEquals("DimFogGui", screen(host));
        // Red stays at its saved 51, so neither Cancel nor Escape saved the 100.
        assertEquals(51.0, TestGame.saved(gameDir).get(MARS, "red", 0.0).getDouble());
        assertFalse(TestGame.saved(gameDir).get(MARS, "colorCustomized", true).getBoolean());
    }

    @Test
    void sampleRgbNeedsAVisitThenFillsTheNativeColour() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        openEditor(host, "Planet Mars");
        host.click("Sample RGB");
        // Before a visit no native colour is known.
        assertTrue(shows(host, "Visit this dimension to sample its fog color."));

        host.travel(7);
        host.printScreen();
        // Red is set to 5 first, so a 191 afterwards proves the sample overwrote it.
        enter(host, 0, "5");
        host.click("Sample RGB");
        // The provider's own fog colour 0.75/0.85/1.0 scaled to 0-255.
        assertEquals(Arrays.asList("191.0", "217.0", "255.0"), fields(host).subList(0, 3));
        assertTrue(shows(host, "Sampled this dimension's native fog color."));
    }

    @Test
    void weatherAndPressureOpenTheirEditors() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        openEditor(host, "Planet Mars");

        host.click("Weather");
        assertEquals("DimFogWeatherGui", screen(host));
        // Escape returns to the fog editor, which is where Pressure is clicked.
        host.key(1);
        host.click("Pressure");
        assertEquals("DimFogPressureGui", screen(host));
    }
}
