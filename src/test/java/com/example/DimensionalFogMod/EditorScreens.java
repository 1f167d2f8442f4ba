package com.example.DimensionalFogMod;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiButton;

import standin.ExampleHost;

/** Opens the dimension editors as a player does and works their buttons and fields. */
final class EditorScreens {
    private EditorScreens() {
    }

    /** Chats the command, then clicks the Planet Mars row and the editor's button ("Weather" or "Pressure"). */
    static void open(ExampleHost host, String editor) throws Exception {
        host.chat("/startweaker open");
        host.tick(1);
        host.click("Planet Mars");
        host.click(editor);
    }

    /** The open screen's buttons with that label, ignoring the "> " selection mark. */
    static List<GuiButton> buttons(ExampleHost host, String label) {
        return host.mc.field_71462_r.getButtons().stream()
            .filter(b -> b.field_146126_j.replace("> ", "").equals(label)).collect(Collectors.toList());
    }

    static GuiButton button(ExampleHost host, String label) {
        return buttons(host, label).get(0);
    }

    static void press(ExampleHost host, String label) throws Exception {
        press(host, button(host, label));
    }

    static void press(ExampleHost host, GuiButton button) throws Exception {
        host.mc.field_71462_r.handleMouseClick(button.x + 1, button.y + 1, 0);
    }

    /** Clicks the text field at the point "x y", clears it and types the text. */
    static void fill(ExampleHost host, String point, String text) throws Exception {
        host.click(point);
        for (int i = 0; i < 8; i++) {
            host.key(14);
        }
        host.type(text);
    }

    /** The texts the open screen draws; a disabled field shows as "<text> (disabled)". */
    static List<String> shown(ExampleHost host) {
        host.mc.renderFrame(0F);
        return host.mc.field_71466_p.drawn;
    }
}
