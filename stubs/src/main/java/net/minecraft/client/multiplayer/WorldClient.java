package net.minecraft.client.multiplayer;

import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/** Stand-in for Minecraft's client world: its own provider, the server world's terrain and time. */
public class WorldClient extends World {
    private final WorldServer serverWorld;

    public WorldClient(WorldServer serverWorld) {
        super(serverWorld.field_73011_w.func_186058_p().createDimension(), serverWorld.blocksForClient());
        this.serverWorld = serverWorld;
        this.totalWorldTime = serverWorld.func_82737_E();
        this.rainStrength = serverWorld.getRainStrength();
    }

    /** Takes the server's time, as the time packet does. */
    public void syncTime() {
        this.totalWorldTime = serverWorld.func_82737_E();
    }
}
