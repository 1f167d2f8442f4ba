package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.storage.WorldInfo;

/**
 * Stand-in for Minecraft's World: flat terrain (rock up to y 63, air above) whose blocks can be
 * set, time, rain strength, players, weather effects and particles recorded.
 */
public abstract class World {
    public static final int GROUND_TOP = 63;

    public final WorldProvider field_73011_w;
    public final List<EntityPlayer> field_73010_i = new ArrayList<EntityPlayer>();
    public final List<Entity> weatherEffects = new ArrayList<Entity>();
    public final List<String> particles = new ArrayList<String>();
    protected final Map<BlockPos, Material> blocks;
    private final WorldInfo worldInfo = new WorldInfo();
    protected long totalWorldTime;
    protected float rainStrength;

    protected World(WorldProvider provider, Map<BlockPos, Material> blocks) {
        this.field_73011_w = provider;
        this.blocks = blocks;
        provider.setWorld(this);
    }

    public Map<BlockPos, Material> blocksForClient() {
        return blocks;
    }

    public long func_82737_E() {
        return totalWorldTime;
    }

    public void setTotalWorldTime(long time) {
        this.totalWorldTime = time;
    }

    public float getRainStrength() {
        return rainStrength;
    }

    /** getRainStrength(partialTicks); one value is kept, so there is nothing to interpolate. */
    public float func_72867_j(float partialTicks) {
        return rainStrength;
    }

    public void func_72894_k(float strength) {
        // Minecraft sets both a previous and a current rain strength here, but this stub keeps
        // only one.
        this.rainStrength = strength;
    }

    public WorldInfo func_72912_H() {
        return worldInfo;
    }

    public Vec3d func_72824_f(float partialTicks) {
        return field_73011_w.getCloudColor(partialTicks);
    }

    public boolean func_72942_c(Entity entity) {
        weatherEffects.add(entity);
        return true;
    }

    public void setBlockMaterial(BlockPos pos, Material material) {
        blocks.put(pos.toImmutable(), material);
    }

    public IBlockState func_180495_p(BlockPos pos) {
        Material material = blocks.get(pos);
        final Material found = material != null ? material : pos.func_177956_o() <= GROUND_TOP ? Material.ROCK : Material.AIR;
        return () -> found;
    }

    /** The first air position above the highest non-air block of the column. */
    public BlockPos func_175645_m(BlockPos pos) {
        int top = 255;
        while (top >= 0 && func_180495_p(new BlockPos(pos.getX(), top, pos.getZ())).func_185904_a() == Material.AIR) {
            top--;
        }
        return new BlockPos(pos.getX(), top + 1, pos.getZ());
    }

    public BlockPos func_175725_q(BlockPos pos) {
        return func_175645_m(pos);
    }

    public boolean func_175667_e(BlockPos pos) {
        // Only y is checked here, from 0 to 255, while Minecraft also requires the chunk holding
        // pos to be loaded.
        return pos.func_177956_o() >= 0 && pos.func_177956_o() < 256;
    }

    public boolean func_175678_i(BlockPos pos) {
        return pos.func_177956_o() >= func_175645_m(pos).func_177956_o();
    }

    public void func_175688_a(EnumParticleTypes type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, int... parameters) {
        // Minecraft passes the particle on to its renderers, but this stub only records the type
        // and position and ignores the speeds and parameters.
        particles.add(type + " " + x + " " + y + " " + z);
    }
}
