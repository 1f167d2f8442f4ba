package net.minecraft.command;

/** Stand-in for Minecraft's CommandException. */
public class CommandException extends Exception {
    public CommandException(String message) {
        super(message);
    }
}
