package net.minecraft.client.gui;

import org.lwjgl.input.Keyboard;

/** Stand-in for Minecraft's GuiTextField: text with a maximum length, focus and enabled flag. */
public class GuiTextField extends Gui {
    private final FontRenderer font;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private String text = "";
    private int maxStringLength = 32;
    private boolean focused;
    private boolean enabled = true;

    public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146180_a(String newText) {
        text = newText.length() > maxStringLength ? newText.substring(0, maxStringLength) : newText;
    }

    public void func_146203_f(int length) {
        maxStringLength = length;
        func_146180_a(text);
    }

    public void func_146184_c(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean func_146192_a(int mouseX, int mouseY, int mouseButton) {
        focused = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        return focused;
    }

    /** Backspace deletes the last character; other printable characters are appended. */
    public boolean func_146201_a(char typedChar, int keyCode) {
        // A disabled field returns false here, while Minecraft still returns true for keys it
        // would handle.
        if (!focused || !enabled) {
            return false;
        }
        if (keyCode == Keyboard.KEY_BACK) {
            if (!text.isEmpty()) {
                // Always removes the last character, where Minecraft deletes at the cursor.
                text = text.substring(0, text.length() - 1);
            }
            return true;
        }
        if (typedChar >= ' ' && typedChar != 127) {
            func_146180_a(text + typedChar);
            return true;
        }
        return false;
    }

    public void func_146194_f() {
        font.drawString("<" + text + (focused ? "_" : "") + ">" + (enabled ? "" : " (disabled)"), x, y, 0xE0E0E0);
    }
}
