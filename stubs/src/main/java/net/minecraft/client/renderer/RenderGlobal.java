package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

import standin.MixinApplier;

/**
 * Stand-in for Minecraft's RenderGlobal: the private cloud tick counter, and renderSky, which
 * records the rain strength the sky is drawn with. Mixins applied by the stand-in mixin loader
 * run at its HEAD and RETURN.
 */
public class RenderGlobal {
    private final Minecraft mc;
    private int field_72773_u;
    public float skyRainStrength = -1.0F;

    public RenderGlobal(Minecraft mc) {
        this.mc = mc;
    }

    public void updateClouds() {
        field_72773_u++;
    }

    public void func_174976_a(float partialTicks, int pass) {
        MixinApplier.inject(this, "func_174976_a(FI)V", "HEAD", partialTicks, pass);
        skyRainStrength = mc.field_71441_e.getRainStrength();
        MixinApplier.inject(this, "func_174976_a(FI)V", "RETURN", partialTicks, pass);
    }
}
