package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.EventBus;

/** Stand-in for FML's FMLCommonHandler: in 1.12.2 its bus is MinecraftForge.EVENT_BUS. */
public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    /**
     * Gives MinecraftServer.current, where the real handler asks its sided delegate.
     */
    public MinecraftServer getMinecraftServerInstance() {
        return MinecraftServer.current;
    }

    public EventBus bus() {
        return MinecraftForge.EVENT_BUS;
    }
}
