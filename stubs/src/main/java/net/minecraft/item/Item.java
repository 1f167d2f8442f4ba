package net.minecraft.item;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft's Item: a kind of item with a registry name. */
public class Item {
    private ResourceLocation registryName;

    public Item setRegistryName(String name) {
        this.registryName = new ResourceLocation(name);
        return this;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }
}
