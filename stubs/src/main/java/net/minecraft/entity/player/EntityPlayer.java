package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

/** Stand-in for Minecraft's player: name, game mode flags, permission level and chat received. */
public class EntityPlayer extends EntityLivingBase implements ICommandSender {
    private final String name;
    public boolean creative;
    public boolean spectator;
    public int permissionLevel;
    public final List<String> chat = new ArrayList<String>();

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(name.getBytes());
    }

    public boolean func_175149_v() {
        return spectator;
    }

    public boolean func_184812_l_() {
        return creative;
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        chat.add(component.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) {
        // Compares plain levels and ignores the command name.
        return permissionLevel >= permLevel;
    }

    @Override
    public String func_70005_c_() {
        return name;
    }
}
