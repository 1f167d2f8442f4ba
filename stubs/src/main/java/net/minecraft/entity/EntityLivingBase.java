package net.minecraft.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/** Stand-in for Minecraft's living entity: equipment, damage taken and its last source. */
public class EntityLivingBase extends Entity {
    public final List<String> damageTaken = new ArrayList<String>();
    public DamageSource lastDamageSource;
    private final Map<EntityEquipmentSlot, ItemStack> equipment = new EnumMap<EntityEquipmentSlot, ItemStack>(EntityEquipmentSlot.class);

    public EntityLivingBase(World world) {
        super(world);
    }

    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        ItemStack stack = equipment.get(slot);
        return stack == null ? ItemStack.EMPTY : stack;
    }

    public void setItemStackToSlot(EntityEquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Records every hit and returns true, with no invulnerability, armor or health handling as
        // in Minecraft.
        damageTaken.add(source.damageType + " " + amount);
        lastDamageSource = source;
        return true;
    }
}
