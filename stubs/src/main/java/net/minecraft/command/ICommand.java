/*
 * Declares three of the methods Minecraft's command interface has.
 */
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's command. */
public interface ICommand {
    String func_71517_b();

    String func_71518_a(ICommandSender sender);

    void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;
}
