package micdoodle8.mods.galacticraft.core.util;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.BlockPos;

/** Stand-in for Galacticraft's OxygenUtil: breathable air is the set of blocks an oxygen sealer fills. */
public class OxygenUtil {
    public static final Set<BlockPos> BREATHABLE_AIR = new HashSet<BlockPos>();

    public static boolean isAABBInBreathableAirBlock(EntityLivingBase entity, boolean testThermal) {
        return BREATHABLE_AIR.contains(entity.func_180425_c()) || BREATHABLE_AIR.contains(entity.func_180425_c().func_177984_a());
    }
}
