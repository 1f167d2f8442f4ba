package net.minecraftforge.fml.common.registry;

import net.minecraft.item.Item;
import net.minecraftforge.registries.IForgeRegistry;

/** Stand-in for Forge's registries: an item's key is the registry name it was given. */
public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = Item::getRegistryName;
}
