package micdoodle8.mods.galacticraft.core.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraftforge.client.IRenderHandler;

/** Stand-in for Galacticraft's cloud renderer; it draws nothing here. */
public class CloudRenderer extends IRenderHandler {
    @Override
    public void render(float partialTicks, WorldClient world, Minecraft mc) {
    }
}
