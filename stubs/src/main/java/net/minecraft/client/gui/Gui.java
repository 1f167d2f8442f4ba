package net.minecraft.client.gui;

/** Stand-in for Minecraft's Gui drawing helpers. */
public class Gui {
    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        // Draws without a shadow, unlike Minecraft, which draws this text with one.
        font.drawString(text, x - font.getStringWidth(text) / 2, y, color);
    }

    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
        font.drawString(text, x, y, color);
    }
}
