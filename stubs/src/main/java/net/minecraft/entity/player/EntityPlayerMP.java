package net.minecraft.entity.player;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

/** Stand-in for Minecraft's server-side player with its connection. */
public class EntityPlayerMP extends EntityPlayer {
    public final MinecraftServer server;
    public final NetHandlerPlayServer connection;

    public EntityPlayerMP(MinecraftServer server, WorldServer world, String name) {
        super(world, name);
        this.server = server;
        // Minecraft sets the connection later, at login, not in this constructor.
        this.connection = new NetHandlerPlayServer(this);
    }

    public WorldServer func_71121_q() {
        return (WorldServer) field_70170_p;
    }
}
