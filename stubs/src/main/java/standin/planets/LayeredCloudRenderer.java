package standin.planets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraftforge.client.IRenderHandler;

/**
 * Stand-in for a space mod's layered cloud renderer: one layer per height in layersLevels, each
 * with its texture offset, and its own public tick counters. It draws nothing here.
 */
public class LayeredCloudRenderer extends IRenderHandler {
    private float[] layersLevels = {1.0F};
    private float[] offsetX = {0.0F};
    private float[] offsetZ = {0.0F};
    public long cloudTicks;
    public long cloudTicksPrev;

    public float[] getLayersLevels() {
        return layersLevels;
    }

    public float[] getOffsetX() {
        return offsetX;
    }

    @Override
    public void render(float partialTicks, WorldClient world, Minecraft mc) {
    }
}
