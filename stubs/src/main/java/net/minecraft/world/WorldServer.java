package net.minecraft.world;

import java.util.HashMap;

import net.minecraft.block.material.Material;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

/** Stand-in for Minecraft's server world of one dimension. */
public class WorldServer extends World {
    private final MinecraftServer server;

    public WorldServer(MinecraftServer server, WorldProvider provider) {
        super(provider, new HashMap<BlockPos, Material>());
        this.server = server;
    }

    public MinecraftServer func_73046_m() {
        return server;
    }

    public void func_152344_a(Runnable task) {
        server.addScheduledTask(task);
    }

    public void tick() {
        // Here only the time advances, while Minecraft's world tick also updates weather and
        // blocks.
        totalWorldTime++;
    }
}
