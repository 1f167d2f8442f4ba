package net.minecraftforge.common;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.DimensionType;
import net.minecraft.world.WorldProvider;

/** Stand-in for Forge's DimensionManager: the registered dimension ids and their types. */
public class DimensionManager {
    private static final Map<Integer, DimensionType> dimensions = new TreeMap<Integer, DimensionType>();

    public static void registerDimension(int id, DimensionType type) {
        dimensions.put(id, type);
    }

    public static void clear() {
        dimensions.clear();
    }

    public static Integer[] getStaticDimensionIDs() {
        return dimensions.keySet().toArray(new Integer[0]);
    }

    /**
     * An unregistered id gives null here, while Forge's getProviderType throws
     * IllegalArgumentException.
     */
    public static DimensionType getProviderType(int id) {
        return dimensions.get(id);
    }

    public static WorldProvider createProviderFor(int id) {
        return dimensions.get(id).createDimension();
    }
}
