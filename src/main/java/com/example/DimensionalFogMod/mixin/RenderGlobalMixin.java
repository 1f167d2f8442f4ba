package com.example.DimensionalFogMod.mixin;

import com.example.DimensionalFogMod.ClientProxy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.RenderGlobal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RenderGlobal.class)
public abstract class RenderGlobalMixin {
    @Unique
    private boolean dimfog$overrideSkyRain;
    @Unique
    private float dimfog$priorRainStrength;

    // While mod rain is active, the sky is rendered with full rain strength, then the prior one is restored.
    @Inject(method = { "renderSky(FI)V", "func_174976_a(FI)V" }, at = @At("HEAD"), remap = false, require = 0)
    private void dimfog$hideVanillaSun(float partialTicks, int pass, CallbackInfo callbackInfo) {
        WorldClient world = Minecraft.func_71410_x().field_71441_e;
        // The flag is kept in a field so the RETURN hook restores rain strength only when this HEAD
        // hook raised it.
        dimfog$overrideSkyRain = ClientProxy.isModRainActive() && world != null;
        if (dimfog$overrideSkyRain) {
            dimfog$priorRainStrength = world.func_72867_j(1.0F);
            world.func_72894_k(1.0F);
        }
    }

    /**
     * With require = 0 and both names listed, a missing target skips the injection instead of
     * failing.
     */
    @Inject(method = { "renderSky(FI)V", "func_174976_a(FI)V" }, at = @At("RETURN"), remap = false, require = 0)
    private void dimfog$restoreSkyRain(float partialTicks, int pass, CallbackInfo callbackInfo) {
        WorldClient world = Minecraft.func_71410_x().field_71441_e;
        // The world is read again because it may be null by the time rendering returns.
        if (dimfog$overrideSkyRain && world != null) {
            world.func_72894_k(dimfog$priorRainStrength);
        }
        // Cleared every time so a stale true cannot carry into the next pass.
        dimfog$overrideSkyRain = false;
    }
}
