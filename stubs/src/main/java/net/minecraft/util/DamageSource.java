package net.minecraft.util;

/** Stand-in for Minecraft's DamageSource: a named kind of damage. */
public class DamageSource {
    public final String damageType;
    private boolean bypassesArmor;

    public DamageSource(String damageType) {
        this.damageType = damageType;
    }

    public DamageSource func_76348_h() {
        this.bypassesArmor = true;
        return this;
    }

    public boolean isUnblockable() {
        return bypassesArmor;
    }
}
