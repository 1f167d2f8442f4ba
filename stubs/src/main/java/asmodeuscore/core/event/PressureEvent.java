package asmodeuscore.core.event;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.fml.common.eventhandler.Cancelable;

/**
 * Stand-in for GalaxySpace core's pressure event: posted for a living entity in a dimension whose
 * pressure would hurt it. When it ends canceled, the native pressure damage is not applied.
 */
@Cancelable
public class PressureEvent extends EntityEvent {
    public PressureEvent(EntityLivingBase entity) {
        super(entity);
    }
}
