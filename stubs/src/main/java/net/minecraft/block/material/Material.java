package net.minecraft.block.material;

/** Stand-in for Minecraft's block materials (only those in use). */
public class Material {
    public static final Material AIR = new Material("air");
    public static final Material ROCK = new Material("rock");
    public static final Material field_151587_i = new Material("lava");

    private final String name;

    /**
     * Minecraft's Material is built from a map color, not a name string.
     */
    public Material(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
