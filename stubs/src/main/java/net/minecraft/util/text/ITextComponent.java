package net.minecraft.util.text;

/** Stand-in for Minecraft's chat component. */
public interface ITextComponent {
    String func_150260_c();
}
