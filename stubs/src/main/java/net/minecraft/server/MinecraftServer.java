package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Stand-in for Minecraft's server, integrated or dedicated: one world per registered dimension,
 * the players, scheduled tasks, and a tick that posts each world's tick events.
 */
public class MinecraftServer {
    /** The running server, as FMLCommonHandler hands it out. */
    public static MinecraftServer current;

    private final boolean dedicated;
    private String owner;
    private final Map<Integer, WorldServer> worlds = new LinkedHashMap<Integer, WorldServer>();
    private final List<EntityPlayerMP> players = new ArrayList<EntityPlayerMP>();
    private final List<Runnable> scheduledTasks = new ArrayList<Runnable>();

    public MinecraftServer(boolean dedicated, String owner) {
        this.dedicated = dedicated;
        this.owner = owner;
        current = this;
        // The worlds are made here, while Minecraft creates them later, when it loads the worlds.
        for (int id : DimensionManager.getStaticDimensionIDs()) {
            worlds.put(id, new WorldServer(this, DimensionManager.createProviderFor(id)));
        }
    }

    public String func_71214_G() {
        return owner;
    }

    public void setServerOwner(String owner) {
        this.owner = owner;
    }

    public boolean func_71262_S() {
        return dedicated;
    }

    public WorldServer getWorld(int dimension) {
        return worlds.get(dimension);
    }

    public List<EntityPlayerMP> getPlayers() {
        return players;
    }

    public void addScheduledTask(Runnable task) {
        scheduledTasks.add(task);
    }

    /** Creates a player standing on the ground of that dimension, not yet logged in. */
    public EntityPlayerMP createPlayer(String name, int dimension) {
        EntityPlayerMP player = new EntityPlayerMP(this, getWorld(dimension), name);
        player.setPosition(0.5D, WorldServer.GROUND_TOP + 1, 0.5D);
        return player;
    }

    public void login(EntityPlayerMP player) {
        players.add(player);
        player.field_70170_p.field_73010_i.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void transferPlayer(EntityPlayerMP player, int dimension) {
        int from = player.field_71093_bK;
        player.field_70170_p.field_73010_i.remove(player);
        player.setWorld(getWorld(dimension));
        player.field_70170_p.field_73010_i.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, dimension));
    }

    /**
     * Posts no ServerTickEvent, unlike Minecraft, only one START and END world tick pair for each
     * world.
     */
    public void tick() {
        List<Runnable> tasks = new ArrayList<Runnable>(scheduledTasks);
        scheduledTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
        for (WorldServer world : worlds.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.START, world));
            world.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
        }
    }
}
