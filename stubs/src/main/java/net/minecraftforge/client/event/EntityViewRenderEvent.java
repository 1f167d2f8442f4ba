package net.minecraftforge.client.event;

import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Stand-in for Forge's fog events, posted while the view entity's fog is set up. */
public class EntityViewRenderEvent extends Event {
    private final Entity entity;

    /**
     * The stub drops renderPartialTicks, while Forge keeps it and returns it from
     * getRenderPartialTicks.
     */
    public EntityViewRenderEvent(Entity entity, double renderPartialTicks) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public static class FogColors extends EntityViewRenderEvent {
        private float red;
        private float green;
        private float blue;

        public FogColors(Entity entity, double renderPartialTicks, float red, float green, float blue) {
            super(entity, renderPartialTicks);
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() {
            return red;
        }

        public float getGreen() {
            return green;
        }

        public float getBlue() {
            return blue;
        }

        public void setRed(float red) {
            this.red = red;
        }

        public void setGreen(float green) {
            this.green = green;
        }

        public void setBlue(float blue) {
            this.blue = blue;
        }
    }

    @Cancelable
    public static class FogDensity extends EntityViewRenderEvent {
        private float density;

        public FogDensity(Entity entity, double renderPartialTicks, float density) {
            super(entity, renderPartialTicks);
            this.density = density;
        }

        public float getDensity() {
            return density;
        }

        public void setDensity(float density) {
            this.density = density;
        }
    }

    public static class RenderFogEvent extends EntityViewRenderEvent {
        private final float farPlaneDistance;

        /**
         * The stub drops fogMode, while Forge's RenderFogEvent keeps it and returns it from
         * getFogMode.
         */
        public RenderFogEvent(Entity entity, double renderPartialTicks, int fogMode, float farPlaneDistance) {
            super(entity, renderPartialTicks);
            this.farPlaneDistance = farPlaneDistance;
        }

        public float getFarPlaneDistance() {
            return farPlaneDistance;
        }
    }
}
