package net.minecraft.world;

/** Stand-in for Minecraft's DimensionType: id, name and the provider class it creates. */
public class DimensionType {
    private final int id;
    private final String name;
    private final Class<? extends WorldProvider> providerClass;

    public DimensionType(int id, String name, Class<? extends WorldProvider> providerClass) {
        this.id = id;
        this.name = name;
        this.providerClass = providerClass;
    }

    public int getId() {
        return id;
    }

    public String func_186065_b() {
        return name;
    }

    public WorldProvider createDimension() {
        try {
            WorldProvider provider = providerClass.getDeclaredConstructor().newInstance();
            // This stub also gives the provider its dimension type, which Minecraft's
            // createDimension does not.
            provider.setDimensionType(this);
            return provider;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + providerClass.getName(), e);
        }
    }
}
