/*
 * Opens the settings list with the chat command and checks its rows. Dimensions are sorted by name
 * ignoring case and labelled with their ids. A search field matches names or ids, and rows come in
 * pages of twelve with Prev and Next. Clicking a row opens that dimension's editor, Cancel returns
 * to the same list object and Close shuts it. rows collects the row buttons after a drawn frame so
 * the filter has applied.
 */
package com.example.DimensionalFogMod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.world.DimensionType;
import net.minecraft.world.WorldProvider;
import net.minecraftforge.common.DimensionManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;

class DimensionListScreenTest {
    @TempDir
    Path gameDir;

    private static GuiScreen openList(ExampleHost host) {
        host.chat("/startweaker open");
        // The list opens only on the tick after the command.
        host.tick(1);
        return host.mc.field_71462_r;
    }

    /** Labels of the row buttons after a drawn frame, so the search filter has applied. */
    private static List<String> rows(ExampleHost host) {
        host.printScreen();
        List<String> rows = new ArrayList<String>();
        for (GuiButton button : host.mc.field_71462_r.getButtons()) {
            // Buttons with id 1000 or more are dimension rows. Lower ids are controls such as
            // Close.
            if (button.field_146127_k >= 1000) {
                rows.add(button.field_146126_j);
            }
        }
        return rows;
    }

    private static boolean enabled(ExampleHost host, String label) {
        for (GuiButton button : host.mc.field_71462_r.getButtons()) {
            if (button.field_146126_j.equals(label)) {
                return button.field_146124_l;
            }
        }
        throw new AssertionError("No button " + label);
    }

    @Test
    void listsDimensionsByNameIgnoringCaseAndARowOpensItsEditor() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        GuiScreen list = openList(host);

        // Case is ignored, so the order is C, o, P, t.
        assertEquals(Arrays.asList("Ceres  [ID 8]", "overworld  [ID 0]", "Planet Mars  [ID 7]", "the_nether  [ID -1]"), rows(host));
        host.click("Config");
        // Config keeps the same list screen open.
        assertSame(list, host.mc.field_71462_r);

        host.click("Planet Mars");
        assertEquals("DimFogEditorGui", host.mc.field_71462_r.getClass().getSimpleName());
        host.printScreen();
        assertTrue(host.mc.field_71466_p.drawn.contains("Planet Mars [ID 7]"));
        host.click("Cancel");
        assertSame(list, host.mc.field_71462_r);
        host.click("Close");
        assertNull(host.mc.field_71462_r);
    }

    @Test
    void searchMatchesNameSubstringOrIdDigits() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        openList(host);

        // This point lies in the search field.
        host.click("131 31");
        // Uppercase "MARS" still finds Planet Mars, so matching ignores case.
        host.type("MARS");
        assertEquals(Arrays.asList("Planet Mars  [ID 7]"), rows(host));
        for (int i = 0; i < 4; i++) {
            // Key 14 is backspace, and four presses clear "MARS".
            host.key(14);
        }
        host.type("1");
        // No name contains "1" and neither do ids 0, 7 or 8, so only the_nether matches, by its id
        // -1.
        assertEquals(Arrays.asList("the_nether  [ID -1]"), rows(host));
    }

    @Test
    void pagesOfTwelveWithPrevAndNextOnlyWhereAPageExists() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        for (int id = 10; id < 22; id++) {
            // Twelve more dimensions make sixteen rows. Page one holds Ceres, overworld, Planet
            // Mars, the_nether and Zone 10 to 17, and page two holds the last four.
            DimensionManager.registerDimension(id, new DimensionType(id, "Zone " + id, WorldProvider.class));
        }
        openList(host);

        assertEquals(12, rows(host).size());
        assertTrue(!enabled(host, "< Prev") && enabled(host, "Next >"));
        host.click("Next >");
        assertEquals(Arrays.asList("Zone 18  [ID 18]", "Zone 19  [ID 19]", "Zone 20  [ID 20]", "Zone 21  [ID 21]"), rows(host));
        assertTrue(enabled(host, "< Prev") && !enabled(host, "Next >"));
        host.click("< Prev");
        assertEquals("Ceres  [ID 8]", rows(host).get(0));

        // A row on page two must open its own dimension, not the row in the same place on page
        // one.
        host.click("Next >");
        host.click("Zone 20");
        host.printScreen();
        assertTrue(host.mc.field_71466_p.drawn.contains("Zone 20 [ID 20]"));
    }
}
