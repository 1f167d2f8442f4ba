/*
 * Declares three of the methods Minecraft's command sender has.
 */
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;

/** Stand-in for Minecraft's command sender. */
public interface ICommandSender {
    void func_145747_a(ITextComponent component);

    boolean func_70003_b(int permLevel, String commandName);

    String func_70005_c_();
}
