package net.minecraftforge.client;

import net.minecraft.command.CommandHandler;

/** Stand-in for Forge's ClientCommandHandler: commands the client runs itself. */
public class ClientCommandHandler extends CommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();
}
