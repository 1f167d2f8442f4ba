package standin.planets;

import micdoodle8.mods.galacticraft.core.client.CloudRenderer;

import net.minecraft.util.math.Vec3d;
import net.minecraft.world.WorldProvider;

/**
 * Stand-in for a space mod's planet provider: it may have no atmosphere, and keeps its planet data
 * (the cloud colour) behind a non-public getDimData(). Its clouds are Galacticraft's renderer.
 */
public class SpaceWorldProvider extends WorldProvider {
    public boolean atmosphere;
    public Vec3d cloudColor = new Vec3d(0.8D, 0.4D, 0.2D);

    public SpaceWorldProvider() {
        setCloudRenderer(new CloudRenderer());
    }

    public boolean hasNoAtmosphere() {
        return !atmosphere;
    }

    protected PlanetData getDimData() {
        return new PlanetData(cloudColor);
    }

    public static class PlanetData {
        private final Vec3d cloudColor;

        PlanetData(Vec3d cloudColor) {
            this.cloudColor = cloudColor;
        }

        public Vec3d getCloudColor() {
            return cloudColor;
        }
    }
}
