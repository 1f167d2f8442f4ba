package net.minecraft.util.text;

/** Stand-in for Minecraft's plain-text chat component. */
public class TextComponentString implements ITextComponent {
    private final String text;

    public TextComponentString(String text) {
        this.text = text;
    }

    /**
     * Returns only this text; the real one also appends its siblings' text.
     */
    @Override
    public String func_150260_c() {
        return text;
    }
}
