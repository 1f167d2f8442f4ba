package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

/** Stand-in for Minecraft's GuiScreen: buttons, size, and the input the host hands it. */
public class GuiScreen extends Gui {
    public Minecraft mc;
    public FontRenderer field_146289_q;
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();

    public void setWorldAndResolution(Minecraft mc, int width, int height) {
        this.mc = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        func_73866_w_();
    }

    public List<GuiButton> getButtons() {
        return field_146292_n;
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : field_146292_n) {
            button.drawButton(mc, mouseX, mouseY, partialTicks);
        }
    }

    /**
     * Draws nothing here, while Minecraft fills the screen background.
     */
    public void func_146276_q_() {
    }

    public void handleMouseClick(int mouseX, int mouseY, int mouseButton) throws IOException {
        func_73864_a(mouseX, mouseY, mouseButton);
    }

    public void handleKeyTyped(char typedChar, int keyCode) throws IOException {
        func_73869_a(typedChar, keyCode);
    }

    /** A left click presses the first enabled button under the cursor. */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton != 0) {
            return;
        }
        for (GuiButton button : new ArrayList<GuiButton>(field_146292_n)) {
            // Unlike Minecraft, this plays no press sound, posts no Forge button events and stops
            // at the first button hit.
            if (button.mousePressed(mc, mouseX, mouseY)) {
                func_146284_a(button);
                return;
            }
        }
    }

    /** Escape closes the screen. */
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            mc.func_147108_a(null);
        }
    }

    protected void func_146284_a(GuiButton button) throws IOException {
    }
}
