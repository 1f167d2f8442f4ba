package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** Stand-in for Minecraft's client-side player. */
public class EntityPlayerSP extends EntityPlayer {
    /**
     * Takes a world and a name, unlike Minecraft's constructor.
     */
    public EntityPlayerSP(World world, String name) {
        super(world, name);
    }
}
