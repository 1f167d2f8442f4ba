package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** Stand-in for Minecraft's GuiButton: a labelled rectangle that may be enabled. */
public class GuiButton extends Gui {
    public int field_146127_k;
    public int x;
    public int y;
    public int width;
    public int height;
    public String field_146126_j;
    public boolean field_146124_l = true;
    public boolean visible = true;

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        this.field_146127_k = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.field_146126_j = text;
    }

    public boolean mousePressed(Minecraft mc, int mouseX, int mouseY) {
        return field_146124_l && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void drawButton(Minecraft mc, int mouseX, int mouseY, float partialTicks) {
        if (visible) {
            // Prints the label in brackets as text instead of drawing the button texture Minecraft
            // uses.
            mc.field_71466_p.drawString("[" + field_146126_j + (field_146124_l ? "]" : "] (disabled)"), x, y, 0xFFFFFF);
        }
    }
}
