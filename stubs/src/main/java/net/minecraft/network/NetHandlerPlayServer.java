package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

/** Stand-in for Minecraft's server-side connection of one player; records what is sent to it. */
public class NetHandlerPlayServer {
    public final EntityPlayerMP field_147369_b;
    public final List<Object> sentMessages = new ArrayList<Object>();

    public NetHandlerPlayServer(EntityPlayerMP player) {
        this.field_147369_b = player;
    }
}
