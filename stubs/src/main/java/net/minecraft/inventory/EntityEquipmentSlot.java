package net.minecraft.inventory;

/** Stand-in for Minecraft's equipment slots. */
public enum EntityEquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
