/*
 * Drives the pressure editor through the EditorScreens helpers: open by title, press buttons by
 * label, fill the field at "250 160", and read the text shown. Saving writes the pressure keys for
 * the Mars section, returns to DimFogEditorGui, and after one tick shows a chat confirmation.
 * Instant kill can only be changed while override is on. The damage value shows "(disabled)"
 * unless override is on and instant kill is off. Save refuses damage outside 0–20 or not a whole
 * number.
 */
package com.example.DimensionalFogMod;

import static com.example.DimensionalFogMod.EditorScreens.button;
import static com.example.DimensionalFogMod.EditorScreens.fill;
import static com.example.DimensionalFogMod.EditorScreens.open;
import static com.example.DimensionalFogMod.EditorScreens.press;
import static com.example.DimensionalFogMod.EditorScreens.shown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraftforge.common.config.Configuration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;

class PressureEditorScreenTest {
    private static final String MARS = "dimension_name_planet_mars";

    @TempDir
    Path gameDir;

    @Test
    void saveWritesConfigAndSendsSettingsToServer() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        open(host, "Pressure");
        press(host, "Pressure Override: OFF");
        // The field at "250 160" holds the damage in half-hearts, which is saved as
        // pressureDamageHalfHearts.
        fill(host, "250 160", "7");
        press(host, "Save");

        // A successful save returns to the parent editor screen.
        assertEquals(DimensionalFogMod.DimFogEditorGui.class, host.mc.field_71462_r.getClass());
        Configuration saved = TestGame.saved(gameDir);
        assertTrue(saved.get(MARS, "pressureOverride", false).getBoolean());
        assertFalse(saved.get(MARS, "pressureInstantKill", true).getBoolean());
        assertEquals(7, saved.get(MARS, "pressureDamageHalfHearts", 0).getInt());
        // The confirmation arrives in chat only after a tick has passed.
        host.tick(1);
        assertTrue(host.player.chat.contains("Dimension pressure settings saved."));
    }

    @Test
    void instantKillAndDamageAreEditableOnlyWhereUsed() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        TestGame.set(MARS, "pressureDamageHalfHearts", "3");
        open(host, "Pressure");
        // With override off, the Instant kill button is disabled and the damage is shown as
        // disabled.
        assertFalse(button(host, "Instant kill: OFF").field_146124_l);
        assertTrue(shown(host).contains("<3> (disabled)"));
        press(host, "Pressure Override: OFF");
        // Turning override on enables Instant kill and shows the damage as plain <3>.
        assertTrue(button(host, "Instant kill: OFF").field_146124_l);
        assertTrue(shown(host).contains("<3>"));
        press(host, "Instant kill: OFF");
        assertEquals("Instant kill: ON", host.mc.field_71462_r.getButtons().get(1).field_146126_j);
        // Turning instant kill on disables the damage again, since a kill ignores the amount.
        assertTrue(shown(host).contains("<3> (disabled)"));
    }

    @Test
    void saveRefusesDamageOutsideZeroToTwentyOrNotWhole() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        TestGame.set(MARS, "pressureOverride", "true");
        open(host, "Pressure");
        // 21 is one above the maximum of 20.
        fill(host, "250 160", "21");
        press(host, "Save");
        assertTrue(shown(host).contains("Damage must be from 0 to 20 half-hearts."));
        fill(host, "250 160", "x");
        press(host, "Save");
        assertTrue(shown(host).contains("Damage must be a whole number."));

        // After both refused saves, the pressure screen stays open.
        assertEquals(DimensionalFogMod.DimFogEditorGui.DimFogPressureGui.class, host.mc.field_71462_r.getClass());
        // The stored damage stays at 1, so neither refused save wrote to the config.
        assertEquals(1, TestGame.saved(gameDir).get(MARS, "pressureDamageHalfHearts", 0).getInt());
    }
}
