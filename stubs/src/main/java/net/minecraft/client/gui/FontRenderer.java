package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's FontRenderer: records each text drawn, so a screen can be printed. */
public class FontRenderer {
    public final List<String> drawn = new ArrayList<String>();
    public final List<int[]> drawnAt = new ArrayList<int[]>();

    public int drawString(String text, int x, int y, int color) {
        drawn.add(text);
        drawnAt.add(new int[] {x, y});
        return x + getStringWidth(text);
    }

    public int getStringWidth(String text) {
        return text.length() * 6;
    }
}
