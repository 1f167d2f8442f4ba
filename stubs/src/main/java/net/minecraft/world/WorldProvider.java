package net.minecraft.world;

import net.minecraft.util.math.Vec3d;
import net.minecraftforge.client.IRenderHandler;

/** Stand-in for Minecraft's WorldProvider: dimension type, cloud renderer and sky colours. */
public class WorldProvider {
    protected World world;
    private DimensionType dimensionType;
    private IRenderHandler cloudRenderer;

    public void setDimensionType(DimensionType dimensionType) {
        this.dimensionType = dimensionType;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public int getDimension() {
        return dimensionType.getId();
    }

    public DimensionType func_186058_p() {
        return dimensionType;
    }

    public IRenderHandler getCloudRenderer() {
        return cloudRenderer;
    }

    public void setCloudRenderer(IRenderHandler renderer) {
        this.cloudRenderer = renderer;
    }

    /** White clouds, greyed by rain. */
    public Vec3d getCloudColor(float partialTicks) {
        double shade = 1.0D - world.getRainStrength() * 0.4D;
        return new Vec3d(shade, shade, shade);
    }

    /** The fog colour this dimension has of its own. */
    public Vec3d getFogColor(float partialTicks) {
        return new Vec3d(0.75D, 0.85D, 1.0D);
    }
}
