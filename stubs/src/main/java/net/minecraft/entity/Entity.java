package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** Stand-in for Minecraft's Entity: position, last-tick position, world and dimension. */
public class Entity {
    private static int nextEntityId;

    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public double field_70142_S;
    public double field_70137_T;
    public double field_70136_U;
    public float field_70177_z;
    public boolean field_70122_E = true;
    public World field_70170_p;
    public int field_71093_bK;
    private final int entityId = ++nextEntityId;
    protected UUID uniqueId = UUID.randomUUID();

    public Entity(World world) {
        setWorld(world);
    }

    public void setWorld(World world) {
        this.field_70170_p = world;
        if (world != null) {
            this.field_71093_bK = world.field_73011_w.getDimension();
        }
    }

    /** Moves the entity; the previous position becomes the last-tick position. */
    public void setPosition(double x, double y, double z) {
        // Unlike Minecraft, this copies the old position into the last-tick fields and sets no
        // bounding box.
        this.field_70142_S = this.field_70165_t;
        this.field_70137_T = this.field_70163_u;
        this.field_70136_U = this.field_70161_v;
        this.field_70165_t = x;
        this.field_70163_u = y;
        this.field_70161_v = z;
    }

    public int func_145782_y() {
        return entityId;
    }

    public UUID func_110124_au() {
        return uniqueId;
    }

    public BlockPos func_180425_c() {
        return new BlockPos(field_70165_t, field_70163_u, field_70161_v);
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    public String func_70005_c_() {
        // The class name stands in for the translated entity name Minecraft returns.
        return getClass().getSimpleName();
    }
}
