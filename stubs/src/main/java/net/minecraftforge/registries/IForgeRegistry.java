package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Forge's registry of one kind of thing. */
public interface IForgeRegistry<V> {
    ResourceLocation getKey(V value);
}
