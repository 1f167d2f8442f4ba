package net.minecraftforge.client.event;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Stand-in for Forge's events around drawing one living entity. */
public class RenderLivingEvent<T extends EntityLivingBase> extends Event {
    private final T entity;
    private final float partialRenderTick;

    /**
     * Forge's event also carries the renderer and the x, y and z it draws at, but this stub has
     * neither.
     */
    public RenderLivingEvent(T entity, float partialRenderTick) {
        this.entity = entity;
        this.partialRenderTick = partialRenderTick;
    }

    public T getEntity() {
        return entity;
    }

    public float getPartialRenderTick() {
        return partialRenderTick;
    }

    @Cancelable
    public static class Pre<T extends EntityLivingBase> extends RenderLivingEvent<T> {
        public Pre(T entity, float partialRenderTick) {
            super(entity, partialRenderTick);
        }
    }

    public static class Post<T extends EntityLivingBase> extends RenderLivingEvent<T> {
        public Post(T entity, float partialRenderTick) {
            super(entity, partialRenderTick);
        }
    }
}
