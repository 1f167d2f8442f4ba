/*
 * Checks that "/startweaker open" answers in chat at once, opens the settings list only on the
 * next client tick and only once, and that Close shuts it.
 */
package com.example.DimensionalFogMod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;

class CommandTest {
    @TempDir
    Path gameDir;

    @Test
    void openAnswersAndOpensTheListOnTheNextClientTickOnce() throws Exception {
        ExampleHost host = TestGame.start(gameDir);

        host.chat("/startweaker open");
        assertEquals(Collections.singletonList("Opening StarTweaks settings..."), host.mc.field_71439_g.chat);
        // No screen yet, because opening waits for the next tick.
        assertNull(host.mc.field_71462_r);
        host.tick(1);
        assertEquals("DimFogGui", host.mc.field_71462_r.getClass().getSimpleName());

        host.click("Close");
        // A further tick leaves no screen, so the open happens once and is not repeated each tick.
        host.tick(1);
        assertNull(host.mc.field_71462_r);
    }
}
