/*
 * Receives per-dimension weather and pressure settings from the server and writes them into the
 * shared config, keeping the weather ones in memory too, then applies them each tick and each
 * frame. onClientTick works out from the stored settings whether mod rain is falling. It pushes
 * colour, style, thickness and direction into the TintedRainRenderer, forces the world's own rain
 * level to zero while weather is on, and spawns smoke puffs where drops meet lava. Render events
 * draw the tinted rain, heat distortion, a HUD warp and a sideways wobble on living entities, all
 * scaled by a heat strength that drops to zero when an optional air check reports the player as
 * protected. Sounds are cancelled in providers that report no atmosphere. Drop positions, speeds
 * and lengths come from a seed per column and drop, so the renderer and the puff spawner agree on
 * where each drop is.
 */
package com.example.DimensionalFogMod;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.DimensionType;
import net.minecraft.world.World;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.IRenderHandler;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.opengl.GL11;

public class ClientProxy extends CommonProxy
{
    /**
     * Keyed by dimension id and filled only by receiveWeatherSettings, where a later packet for
     * the same id replaces the earlier entry. A dimension with no entry is handled exactly like
     * weather mode off.
     */
    private final Map<Integer, ClientWeatherSettings> weatherSettings = new HashMap<>();
    /**
     * One instance is shared by onClientTick and onRenderWorldLast, and both push settings into
     * it. spawnLavaRainImpacts reads its direction field, so the puffs follow whatever direction
     * was set last.
     */
    private final TintedRainRenderer tintedRainRenderer = new TintedRainRenderer();
    private final HeatDistortionRenderer heatDistortionRenderer = new HeatDistortionRenderer();
    private final HudHeatWarpRenderer hudHeatWarpRenderer = new HudHeatWarpRenderer();
    /**
     * Used for choosing puff columns and drop indices, smoke velocity and the sound chance. Drop
     * geometry never uses it; that comes only from the per-drop seed.
     */
    private final Random rainRandom = new Random();
    /**
     * Stays null when the lookup fails. thermalAirCheckResolved becomes true after the first
     * attempt whether or not it succeeded, so a missing class is looked up only once.
     */
    private Method thermalAirCheck;
    private boolean thermalAirCheckResolved;
    // 冷気判定の結果はワールドとティックごとに一度だけ求めて使い回す。
    private World thermalAirCheckWorld;
    /**
     * Starts at Long.MIN_VALUE so the first call never matches the cache. Together with
     * thermalAirCheckWorld it keys cachedThermalProtection.
     */
    private long thermalAirCheckWorldTime = Long.MIN_VALUE;
    private boolean cachedThermalProtection;
    /**
     * Static and volatile so isModRainActive can be read without an instance and from any thread.
     * Only this class writes it.
     */
    private static volatile boolean modRainActive = false;
    /**
     * Together with overriddenRainWorld, records which world had its rain level forced to zero.
     * restoreRainStrength can then reset that world even after the client has switched to a
     * different world object.
     */
    private boolean rainStrengthOverridden;
    private World overriddenRainWorld;
    /**
     * Keeps puffs to at most one spawn pass per world time value, even if onClientTick runs more
     * than once while the time stays the same.
     */
    private long lastLavaImpactWorldTime = Long.MIN_VALUE;

    @Override
    public void preInit()
    {
        // Forge bus registration of the fog handler happens in preInit, before init registers
        // anything else.
        MinecraftForge.EVENT_BUS.register(new DimensionalFogMod.FogEventHandler());
    }

    @Override
    public void init()
    {
        // Registers the client command and the tick handler first. This instance then goes on the
        // FML bus for tick events and on the Forge bus for render, sound and screen events.
        ClientCommandHandler.instance.func_71560_a(new DimensionalFogMod.DimFogCommand());
        FMLCommonHandler.instance().bus().register(new DimensionalFogMod.DimFogClientTickHandler());
        FMLCommonHandler.instance().bus().register(this);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public void receiveWeatherSettings(final int dimensionId, final int mode, final int constantWeather,
                                       final int rainType, final int normalRainColorMode, final int customNormalRainColor,
                                       final int acidRainColorMode, final int customAcidRainColor, final int intervalSeconds,
                                       final int lightningIntervalSeconds, final int damageHalfHearts,
                                       final int rainThickness, final int normalRainStyle,
                                       final int acidRainStyle, final int rainDirection)
    {
        // The map update and the config writes are queued through func_152344_a as one task,
        // instead of running on the caller's thread. The map entry and the config therefore change
        // together.
        Minecraft.func_71410_x().func_152344_a(new Runnable()
        {
            @Override
            public void run()
            {
                // The stored settings are clamped and masked by the ClientWeatherSettings
                // constructor, while the config lines below receive the raw arguments.
                // lightningIntervalSeconds and damageHalfHearts go only to the config.
                weatherSettings.put(dimensionId, new ClientWeatherSettings(mode, constantWeather, rainType,
                        normalRainColorMode, customNormalRainColor, acidRainColorMode, customAcidRainColor, intervalSeconds, rainThickness,
                        normalRainStyle, acidRainStyle, rainDirection));
                // The dimension name comes from the registered provider type, or is empty when no
                // type is registered for this id.
                String category = DimensionalFogMod.getPrimaryDimensionConfigCategory(dimensionId, getDimensionName(dimensionId));
                // In each get call the third argument is only the default used when the key is
                // absent; set then overwrites the value with the one received.
                DimensionalFogMod.config.get(category, "weatherMode", DimensionalFogMod.WEATHER_MODE_OFF).set(mode);
                DimensionalFogMod.config.get(category, "constantWeather", DimensionalFogMod.CONSTANT_RAIN).set(constantWeather);
                DimensionalFogMod.config.get(category, "rainType", DimensionalFogMod.RAIN_NORMAL).set(rainType);
                DimensionalFogMod.config.get(category, "normalRainColorMode", DimensionalFogMod.RAIN_COLOR_CLOUDS).set(normalRainColorMode);
                DimensionalFogMod.config.get(category, "customNormalRainColor", DimensionalFogMod.DEFAULT_CUSTOM_RAIN_COLOR).set(customNormalRainColor);
                DimensionalFogMod.config.get(category, "normalRainStyle", DimensionalFogMod.RAIN_STYLE_MINECRAFT).set(normalRainStyle);
                DimensionalFogMod.config.get(category, "acidRainColorMode", DimensionalFogMod.RAIN_COLOR_CLOUDS).set(acidRainColorMode);
                DimensionalFogMod.config.get(category, "customAcidRainColor", DimensionalFogMod.DEFAULT_CUSTOM_RAIN_COLOR).set(customAcidRainColor);
                DimensionalFogMod.config.get(category, "acidRainStyle", DimensionalFogMod.RAIN_STYLE_VARIED).set(acidRainStyle);
                DimensionalFogMod.config.get(category, "weatherIntervalSeconds", 5).set(intervalSeconds);
                DimensionalFogMod.config.get(category, "lightningIntervalSeconds", 5).set(lightningIntervalSeconds);
                DimensionalFogMod.config.get(category, "acidDamageHalfHearts", 1).set(damageHalfHearts);
                DimensionalFogMod.config.get(category, "rainThickness", DimensionalFogMod.DEFAULT_RAIN_THICKNESS).set(rainThickness);
                DimensionalFogMod.config.get(category, "rainDirection", DimensionalFogMod.RAIN_DIRECTION_NORMAL).set(rainDirection);
                // Saved once, after every key has been written.
                DimensionalFogMod.config.save();
            }
        });
    }

    @Override
    public void receivePressureSettings(final int dimensionId, final String dimensionName, final boolean overridePressure,
                                        final boolean instantKill, final int damageHalfHearts)
    {
        // Pressure settings are kept only in the config, with no in-memory copy, and the dimension
        // name comes from the packet rather than from a provider lookup.
        Minecraft.func_71410_x().func_152344_a(new Runnable()
        {
            @Override
            public void run()
            {
                String category = DimensionalFogMod.getPrimaryDimensionConfigCategory(dimensionId, dimensionName);
                DimensionalFogMod.config.get(category, "pressureOverride", false).set(overridePressure);
                DimensionalFogMod.config.get(category, "pressureInstantKill", false).set(instantKill);
                DimensionalFogMod.config.get(category, "pressureDamageHalfHearts", 1).set(damageHalfHearts);
                DimensionalFogMod.config.save();
            }
        });
    }

    private String getDimensionName(int dimensionId)
    {
        DimensionType type = DimensionManager.getProviderType(dimensionId);
        // Returns an empty string rather than null when no provider type is registered for the id.
        return type == null ? "" : type.func_186065_b();
    }

    @Override
    public void onClientTick()
    {
        Minecraft mc = Minecraft.func_71410_x();
        // Without a world, the rain flag is cleared and any overridden world gets its rain level
        // back.
        if (mc.field_71441_e == null)
        {
            modRainActive = false;
            restoreRainStrength();
            return;
        }
        // While func_147113_T is true, the tick returns before touching anything, so the rain
        // override and renderer state stay as they were.
        if (mc.func_147113_T())
        {
            return;
        }

        int dimensionId = mc.field_71441_e.field_73011_w.getDimension();
        // When the world object has changed, the old world gets its rain level back before the new
        // world's settings are applied.
        if (overriddenRainWorld != null && overriddenRainWorld != mc.field_71441_e)
        {
            restoreRainStrength();
        }

        ClientWeatherSettings settings = weatherSettings.get(dimensionId);
        boolean customRain = false;
        // A missing entry and mode off both fall through to the else branch, which turns tinted
        // rain off.
        if (settings != null && settings.mode != DimensionalFogMod.WEATHER_MODE_OFF)
        {
            // Only the acid-rain and storm states count as rain here; any other state leaves
            // customRain false.
            int weatherState = DimensionalFogMod.getWeatherState(settings.mode, settings.constantWeather, dimensionId,
                    settings.intervalSeconds, mc.field_71441_e.func_82737_E());
            customRain = weatherState == DimensionalFogMod.WEATHER_ACID_RAIN || weatherState == DimensionalFogMod.WEATHER_STORM;
            modRainActive = customRain;
            float[] rainColor = getSelectedRainColor(mc.field_71441_e, settings);
            tintedRainRenderer.setRain(customRain, usesVariedStyle(settings), rainColor[0], rainColor[1], rainColor[2]);
            tintedRainRenderer.setThickness(settings.rainThickness);
            // In randomized mode the sign comes from the dimension, interval and world time. Every
            // other mode passes 1.0, and setDirection reduces any value to ±1.
            tintedRainRenderer.setDirection(settings.rainDirection, settings.mode == DimensionalFogMod.WEATHER_MODE_RANDOMIZED
                    ? DimensionalFogMod.getRandomizedRainDirectionSign(dimensionId, settings.intervalSeconds, mc.field_71441_e.func_82737_E()) : 1.0D);
            // Runs on every tick while weather mode is on, even when customRain is false.
            // rainStrengthOverridden makes restoreRainStrength reset the level once the mode turns
            // off.
            mc.field_71441_e.func_72894_k(0.0F);
            overriddenRainWorld = mc.field_71441_e;
            rainStrengthOverridden = true;

            // Comparing against the last world time keeps a second call within the same tick from
            // spawning a second batch of puffs.
            if (customRain && mc.field_71441_e.func_82737_E() != lastLavaImpactWorldTime)
            {
                spawnLavaRainImpacts(mc.field_71441_e, mc, usesVariedStyle(settings));
                lastLavaImpactWorldTime = mc.field_71441_e.func_82737_E();
            }
        }
        else
        {
            modRainActive = false;
            // Rain off with a white tint. The world's own level is restored only if this class had
            // forced it.
            tintedRainRenderer.setRain(false, false, 1.0F, 1.0F, 1.0F);
            if (rainStrengthOverridden)
            {
                restoreRainStrength();
            }
        }
    }

    public static boolean isModRainActive()
    {
        return modRainActive;
    }

    private void restoreRainStrength()
    {
        if (overriddenRainWorld != null)
        {
            // The restored level is 1.0 or 0.0, taken from the boolean that
            // func_72912_H().func_76059_o() returns.
            overriddenRainWorld.func_72894_k(overriddenRainWorld.func_72912_H().func_76059_o() ? 1.0F : 0.0F);
        }
        // Both markers are cleared even when no world was stored, so the next override starts from
        // a clean state.
        overriddenRainWorld = null;
        rainStrengthOverridden = false;
    }

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event)
    {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null || mc.field_71441_e.field_73011_w == null)
        {
            return;
        }

        int dimensionId = mc.field_71441_e.field_73011_w.getDimension();
        DimensionType dimensionType = mc.field_71441_e.field_73011_w.func_186058_p();
        String dimensionName = dimensionType == null ? "" : dimensionType.func_186065_b();
        ClientWeatherSettings settings = weatherSettings.get(dimensionId);
        if (settings != null && settings.mode != DimensionalFogMod.WEATHER_MODE_OFF)
        {
            int weatherState = DimensionalFogMod.getWeatherState(settings.mode, settings.constantWeather, dimensionId,
                    settings.intervalSeconds, mc.field_71441_e.func_82737_E());
            boolean raining = weatherState == DimensionalFogMod.WEATHER_ACID_RAIN || weatherState == DimensionalFogMod.WEATHER_STORM;
            // When it is not raining the renderer is simply not called this frame; its raining
            // flag is reset by onClientTick.
            if (raining)
            {
                float[] rainColor = getSelectedRainColor(mc.field_71441_e, settings);
                tintedRainRenderer.setRain(true, usesVariedStyle(settings), rainColor[0], rainColor[1], rainColor[2]);
                tintedRainRenderer.setThickness(settings.rainThickness);
                tintedRainRenderer.setDirection(settings.rainDirection, settings.mode == DimensionalFogMod.WEATHER_MODE_RANDOMIZED
                        ? DimensionalFogMod.getRandomizedRainDirectionSign(dimensionId, settings.intervalSeconds, mc.field_71441_e.func_82737_E()) : 1.0D);
                tintedRainRenderer.render(event.getPartialTicks(), mc.field_71441_e, mc);
            }
        }

        // Distortion strength and blur settings are looked up by both dimension id and name. A
        // protected player gets strength zero, while blur strength and start are passed through
        // unchanged.
        float heatStrength = computeHeatEffectsStrength(mc, dimensionId, dimensionName);
        float blurStrength = (float)DimensionalFogMod.getHeatDistortionBlurStrength(dimensionId, dimensionName);
        float blurStart = (float)DimensionalFogMod.getHeatDistortionBlurStart(dimensionId, dimensionName);
        heatDistortionRenderer.render(event.getPartialTicks(), mc, heatStrength, blurStrength, blurStart);
    }

    @SubscribeEvent
    public void onPlaySound(PlaySoundEvent event)
    {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null || mc.field_71439_g == null)
        {
            return;
        }

        // Replacing the result with null mutes the sound. This happens only when the provider's
        // hasNoAtmosphere returns true and the player has no frequency module.
        if (isNoAtmosphere(mc.field_71441_e.field_73011_w) && !hasFrequencyModule(mc.field_71439_g))
        {
            event.setResultSound(null);
        }
    }

    /**
     * getMethod finds only public methods, inherited ones included. Any reflective or runtime
     * failure gives false, so providers without the method keep their sounds.
     */
    private boolean isNoAtmosphere(Object worldProvider)
    {
        try
        {
            Method hasNoAtmosphere = worldProvider.getClass().getMethod("hasNoAtmosphere");
            return Boolean.TRUE.equals(hasNoAtmosphere.invoke(worldProvider));
        }
        catch (ReflectiveOperationException | RuntimeException ignored)
        {
            return false;
        }
    }

    /**
     * Follows a chain of reflective calls: a static proxy field on a class looked up by name, then
     * getGearData for the player, then getFrequencyModule. Any missing link, null or exception
     * gives false.
     */
    private boolean hasFrequencyModule(EntityPlayer player)
    {
        try
        {
            Class<?> galacticraftCore = Class.forName("micdoodle8.mods.galacticraft.core.GalacticraftCore");
            Field proxyField = galacticraftCore.getField("proxy");
            Object proxy = proxyField.get(null);
            if (proxy == null)
            {
                return false;
            }
            Method getGearData = proxy.getClass().getMethod("getGearData", EntityPlayer.class);
            Object gearData = getGearData.invoke(proxy, player);
            if (gearData == null)
            {
                return false;
            }
            Method getFrequencyModule = gearData.getClass().getMethod("getFrequencyModule");
            Object module = getFrequencyModule.invoke(gearData);
            // True only for a Number of at least zero, so a value such as -1 counts as no module.
            return module instanceof Number && ((Number)module).intValue() >= 0;
        }
        catch (ReflectiveOperationException | RuntimeException ignored)
        {
            return false;
        }
    }

    /**
     * Runs at the END phase with lowest priority, after other handlers of this event. It is
     * skipped while field_71462_r is non-null; screen draws reach applyHudHeatWarp through
     * onGuiScreenDrawPost instead.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onRenderTickEnd(TickEvent.RenderTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END)
        {
            return;
        }

        if (Minecraft.func_71410_x().field_71462_r == null)
        {
            applyHudHeatWarp();
        }
    }

    @SubscribeEvent
    public void onGuiScreenDrawPost(GuiScreenEvent.DrawScreenEvent.Post event)
    {
        applyHudHeatWarp();
    }

    /**
     * Partial ticks come from func_184121_ak because render ticks and screen events carry
     * different event types. The renderer is called even when the strength is zero.
     */
    private void applyHudHeatWarp()
    {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null || mc.field_71441_e.field_73011_w == null)
        {
            return;
        }

        int dimensionId = mc.field_71441_e.field_73011_w.getDimension();
        DimensionType dimensionType = mc.field_71441_e.field_73011_w.func_186058_p();
        String dimensionName = dimensionType == null ? "" : dimensionType.func_186065_b();
        float heatStrength = computeHeatEffectsStrength(mc, dimensionId, dimensionName);
        hudHeatWarpRenderer.render(mc.func_184121_ak(), mc, heatStrength);
    }

    /**
     * Every push here is matched by the pop in onRenderLivingPost. It happens even when the offset
     * is zero, so Pre and Post stay paired and the matrix stack does not grow.
     */
    @SubscribeEvent
    public void onRenderLivingPre(RenderLivingEvent.Pre<EntityLivingBase> event)
    {
        GlStateManager.func_179094_E();
        double offset = getEntityHeatOscillation(event.getEntity(), event.getPartialRenderTick());
        GlStateManager.func_179137_b(offset, 0.0D, 0.0D);
    }

    @SubscribeEvent
    public void onRenderLivingPost(RenderLivingEvent.Post<EntityLivingBase> event)
    {
        GlStateManager.func_179121_F();
    }

    /**
     * The offset is a sine along X whose speed and amplitude both scale with heat strength. At
     * strength 1, speed is 2, the phase advances 0.2 per tick and the swing is ±0.035 blocks. At
     * 0.5, speed is 1.5 and the swing is ±0.0175. The func_145782_y value shifts the phase for
     * each entity, so neighbours do not sway in step.
     */
    private double getEntityHeatOscillation(EntityLivingBase entity, float partialRenderTick)
    {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null || mc.field_71441_e.field_73011_w == null)
        {
            return 0.0D;
        }

        int dimensionId = mc.field_71441_e.field_73011_w.getDimension();
        DimensionType dimensionType = mc.field_71441_e.field_73011_w.func_186058_p();
        String dimensionName = dimensionType == null ? "" : dimensionType.func_186065_b();
        float heatStrength = computeHeatEffectsStrength(mc, dimensionId, dimensionName);
        // Zero or negative strength, including a protected player, means no offset at all.
        if (heatStrength <= 0.0F)
        {
            return 0.0D;
        }

        float time = mc.field_71441_e.func_82737_E() + partialRenderTick;
        float speed = 1.0F + heatStrength * 1.0F;
        double phase = time * 0.1D * speed + entity.func_145782_y();
        return Math.sin(phase) * 0.035D * heatStrength;
    }

    /**
     * Shared by the world, HUD and entity effects, so a protected player turns all three off at
     * once. The air check's cache keeps the many calls per frame cheap.
     */
    private float computeHeatEffectsStrength(Minecraft mc, int dimensionId, String dimensionName)
    {
        float heatStrength = (float)DimensionalFogMod.getHeatDistortionStrength(dimensionId, dimensionName);
        if (isInThermallyProtectedAir(mc))
        {
            heatStrength = 0.0F;
        }
        return heatStrength;
    }

    private boolean usesVariedStyle(ClientWeatherSettings settings)
    {
        // Picks the style that belongs to the active rain type. Varied style means long streaks in
        // both the renderer and the puff spawner.
        return settings.rainType == DimensionalFogMod.RAIN_ACID
                ? settings.acidRainStyle == DimensionalFogMod.RAIN_STYLE_VARIED
                : settings.normalRainStyle == DimensionalFogMod.RAIN_STYLE_VARIED;
    }

    /** 依存拡張がない環境では OxygenUtil 自体が存在しないため、呼び出しは必ずリフレクション経由にする。 */
    private boolean isInThermallyProtectedAir(Minecraft mc)
    {
        World world = mc.field_71441_e;
        if (world == null || mc.field_71439_g == null)
        {
            return false;
        }

        // The render, HUD and living-entity handlers all call this, many times per frame. The
        // reflective call therefore runs at most once per world and world time value.
        long worldTime = world.func_82737_E();
        if (thermalAirCheckWorld == world && thermalAirCheckWorldTime == worldTime)
        {
            return cachedThermalProtection;
        }
        thermalAirCheckWorld = world;
        thermalAirCheckWorldTime = worldTime;
        // Set to false before the attempt, so a failed lookup or invocation caches false for the
        // rest of the tick.
        cachedThermalProtection = false;

        if (!thermalAirCheckResolved)
        {
            try
            {
                Class<?> oxygenUtil = Class.forName("micdoodle8.mods.galacticraft.core.util.OxygenUtil");
                thermalAirCheck = oxygenUtil.getMethod("isAABBInBreathableAirBlock", EntityLivingBase.class, boolean.class);
            }
            catch (ReflectiveOperationException | RuntimeException ignored)
            {
            }
            thermalAirCheckResolved = true;
        }
        if (thermalAirCheck != null)
        {
            try
            {
                // Invoked statically with the player and true; only Boolean.TRUE counts as
                // protected.
                cachedThermalProtection = Boolean.TRUE.equals(thermalAirCheck.invoke(null, mc.field_71439_g, true));
            }
            catch (ReflectiveOperationException | RuntimeException ignored)
            {
            }
        }
        return cachedThermalProtection;
    }

    /**
     * Picks random columns near the view entity and spawns smoke where a seeded drop is about to
     * reach lava. It stops after 3 puffs or 32 attempts, whichever comes first.
     */
    private void spawnLavaRainImpacts(World world, Minecraft mc, boolean longStreaks)
    {
        Entity viewEntity = mc.func_175606_aa();
        // Rising rain (direction 3) lands nowhere, so it makes no puffs.
        if (viewEntity == null || tintedRainRenderer.direction == DimensionalFogMod.RAIN_DIRECTION_UPWARD)
        {
            return;
        }

        int centerX = MathHelper.func_76128_c(viewEntity.field_70165_t);
        int centerY = MathHelper.func_76128_c(viewEntity.field_70163_u);
        int centerZ = MathHelper.func_76128_c(viewEntity.field_70161_v);
        boolean angledRain = tintedRainRenderer.direction == DimensionalFogMod.RAIN_DIRECTION_SIDEWAYS
                || tintedRainRenderer.direction == DimensionalFogMod.RAIN_DIRECTION_SIDEWAYS_90;
        // The same radius choice as the renderer, so puffs fall only in columns that can show
        // drops.
        int radius = mc.field_71474_y.field_74347_j ? 10 : 5;
        int columnSpacing = longStreaks ? 2 : 1;
        // Counts the column positions the renderer draws on each axis. With radius 10 and spacing
        // 2 this gives 10*2/2+1 = 11, at offsets 0 to 20 in steps of 2 from centerX-10, which is
        // exactly the renderer's x loop. With radius 5 and spacing 1 it gives 11.
        int columnsPerAxis = radius * 2 / columnSpacing + 1;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int smokePuffs = 0;

        for (int attempt = 0; attempt < 32 && smokePuffs < 3; ++attempt)
        {
            int x = centerX - radius + rainRandom.nextInt(columnsPerAxis) * columnSpacing;
            int z = centerZ - radius + rainRandom.nextInt(columnsPerAxis) * columnSpacing;
            // Drop indices 0 to 4 match the five drops per column of non-angled long streaks.
            // Angled rain draws seven, and drops 5 and 6 never get puffs. Short streaks use drop 0.
            int drop = longStreaks ? rainRandom.nextInt(5) : 0;
            // Uses the same seed function and inputs as the renderer, so the puff lands under the
            // drop that is drawn there.
            long seed = getRainDropSeed(x, z, drop);
            pos.func_181079_c(x, 0, z);
            // Columns where func_175667_e is false for this position are skipped before any height
            // or block lookup.
            if (!world.func_175667_e(pos))
            {
                continue;
            }
            // The terrainY <= 0 check in the condition below also keeps the lava lookup from
            // reaching below y = 0.
            int terrainY = world.func_175725_q(pos).func_177956_o();
            // 降水の止まる高さの直下が溶岩のときだけ煙を出す
            pos.func_181079_c(x, terrainY - 1, z);
            if (terrainY <= 0 || !world.func_175667_e(pos) || world.func_180495_p(pos).func_185904_a() != Material.field_151587_i)
            {
                continue;
            }
            // Angled short streaks fall on the long-streak timing too.
            if (longStreaks || angledRain)
            {
                if (!isRainDropReachingSurface(seed, world.func_82737_E(), centerY, radius, terrainY))
                {
                    continue;
                }
            }
            else
            {
                // Short streaks mirror the renderer's vertical column. A puff fires only when the
                // column reaches the terrain and the terrain is below the column top.
                double dropTopY = centerY + radius;
                double dropBottomY = Math.max(terrainY, dropTopY - radius * 2.0D);
                // Example with centerY 64 and radius 10: the top is 74 and the bottom is
                // max(terrain, 54). Terrain 60 gives a bottom of 60 and a puff. Terrain 50 gives a
                // bottom of 54, which is above the ground, so it is skipped. Terrain 80 gives top
                // ≤ bottom, so it is skipped.
                if (dropTopY <= dropBottomY || dropBottomY > terrainY)
                {
                    continue;
                }
            }

            // The offsets are the same seeded ones the renderer adds, and the 0.02 lift places the
            // smoke just above the surface.
            double impactX = x + getRainDropOffsetX(seed);
            double impactY = terrainY + 0.02D;
            double impactZ = z + getRainDropOffsetZ(seed);
            // Horizontal speed is at most ±0.0075 per axis, with a fixed rise of 0.015.
            world.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, impactX, impactY, impactZ,
                    (rainRandom.nextDouble() - 0.5D) * 0.015D, 0.015D, (rainRandom.nextDouble() - 0.5D) * 0.015D, new int[0]);
            // Roughly one puff in 75 also plays a sound. It uses the MASTER category with no
            // attenuation and a pitch between 0.85 and 1.15.
            if (rainRandom.nextInt(75) == 0)
            {
                mc.func_147118_V().func_147682_a(new PositionedSoundRecord(
                        SoundEvents.field_187659_cY.func_187503_a(), SoundCategory.MASTER, 0.7F, 0.85F + rainRandom.nextFloat() * 0.3F,
                        false, 0, ISound.AttenuationType.NONE, (float)impactX, (float)impactY, (float)impactZ));
            }
            smokePuffs++;
        }
    }

    /**
     * Uses the same fall formula as the renderer's long streaks, sampled at mid-tick (+0.5). It
     * returns true only in the tick when the streak's bottom is still above the surface and no
     * more than one tick's fall above it, the last tick the renderer still draws it. Example:
     * centerY 64, radius 10 gives a range of 30 and bottomY = 79 - progress - length. With length
     * 10, speed 1.0 and terrain 60, this is true for progress in [7.5, 8.5).
     */
    private boolean isRainDropReachingSurface(long seed, long worldTime, int centerY, int radius, int terrainY)
    {
        double fallRange = radius * 2.0D + 10.0D;
        double fallSpeed = getRainDropFallSpeed(seed);
        double fallPhase = getRainDropFallPhase(seed, fallRange);
        double fallProgress = ((worldTime + 0.5D) * fallSpeed + fallPhase) % fallRange;
        double topY = centerY + radius + 5.0D - fallProgress;
        double bottomY = topY - getRainDropStreakLength(seed);
        double surfaceY = terrainY + 0.5D;

        return bottomY > surfaceY && bottomY <= surfaceY + fallSpeed;
    }

    private static long getRainDropSeed(int x, int z, int drop)
    {
        // Multiplying an int by a long literal makes the arithmetic 64-bit, so there is no int
        // overflow. Equal x, z and drop always give the same seed, which both the renderer and the
        // spawner rely on.
        return (x * 341873128712L) ^ (z * 132897987541L) ^ (drop * 2654435769L);
    }

    private static double getRainDropOffsetX(long seed)
    {
        // Takes 10 bits, 8 to 17, giving an offset from 0 to 1023/1024 within the block. The Z
        // offset uses bits 21 to 30.
        return ((seed >>> 8) & 0x3FFL) / 1024.0D;
    }

    private static double getRainDropOffsetZ(long seed)
    {
        return ((seed >>> 21) & 0x3FFL) / 1024.0D;
    }

    /** シードから求める落下速度(1ティックあたり 0.75〜1.25 ブロック) */
    private static double getRainDropFallSpeed(long seed)
    {
        // Takes 16 bits starting at bit 34 and divides by 65535, so the fraction reaches exactly
        // 1.0; a middle value of 0x8000 gives about 1.0 block per tick.
        double speedVariation = ((seed >>> 34) & 0xFFFFL) / 65535.0D;
        return 0.75D + speedVariation * 0.5D;
    }

    /** シードから求める長ドロップの落下位相オフセット */
    private static double getRainDropFallPhase(long seed, double fallRange)
    {
        // Takes 16 bits starting at bit 40 and divides by 65536, so the phase is in [0, fallRange)
        // and never wraps to a full cycle.
        return ((seed >>> 40) & 0xFFFFL) / 65536.0D * fallRange;
    }

    private static double getRainDropStreakLength(long seed)
    {
        // Three bits, 24 to 26, give a streak length of 8 to 15 blocks.
        return 8.0D + ((seed >>> 24) & 7L);
    }

    /**
     * The colour mode and custom colour come from the acid or normal settings, chosen by rain
     * type. A custom colour is unpacked as 0xRRGGBB: 0xFF8000 becomes 1.0, about 0.502, and 0.0.
     */
    private float[] getSelectedRainColor(World world, ClientWeatherSettings settings)
    {
        int colorMode = settings.rainType == DimensionalFogMod.RAIN_ACID ? settings.acidRainColorMode : settings.normalRainColorMode;
        int customColor = settings.rainType == DimensionalFogMod.RAIN_ACID ? settings.customAcidRainColor : settings.customNormalRainColor;
        if (colorMode == DimensionalFogMod.RAIN_COLOR_CUSTOM)
        {
            return new float[] { ((customColor >> 16) & 0xFF) / 255.0F, ((customColor >> 8) & 0xFF) / 255.0F, (customColor & 0xFF) / 255.0F };
        }
        return getPlanetCloudColor(world);
    }

    /**
     * Searches the provider class and each superclass for a declared getDimData. The first class
     * that declares it ends the search, even when the result is not a Vec3d, and any other
     * reflective failure also ends it. It then falls back to the provider's getCloudColor, then to
     * the world's func_72824_f.
     */
    private float[] getPlanetCloudColor(World world)
    {
        // Planet providers may expose their cloud color through a non-public getDimData().
        Vec3d cloudColor = null;
        Class<?> providerClass = world.field_73011_w.getClass();
        while (providerClass != null)
        {
            try
            {
                Method getDimData = providerClass.getDeclaredMethod("getDimData");
                getDimData.setAccessible(true);
                Object dimData = getDimData.invoke(world.field_73011_w);
                Method getCloudColor = dimData.getClass().getMethod("getCloudColor");
                Object result = getCloudColor.invoke(dimData);
                if (result instanceof Vec3d)
                {
                    cloudColor = (Vec3d)result;
                }
                break;
            }
            catch (NoSuchMethodException ignored)
            {
                providerClass = providerClass.getSuperclass();
            }
            catch (ReflectiveOperationException ignored)
            {
                break;
            }
        }
        if (cloudColor == null)
        {
            cloudColor = world.field_73011_w.getCloudColor(1.0F);
        }
        if (cloudColor == null)
        {
            cloudColor = world.func_72824_f(1.0F);
        }

        // Treats the colour as 0 to 255 when any channel is above 1. Then (200, 100, 50) becomes
        // about (0.784, 0.392, 0.196); otherwise channels are used as they are.
        double scale = Math.max(cloudColor.field_72450_a, Math.max(cloudColor.field_72448_b, cloudColor.field_72449_c)) > 1.0D
                ? 255.0D : 1.0D;
        return new float[]
        {
            normalizeRainColor(cloudColor.field_72450_a / scale),
            normalizeRainColor(cloudColor.field_72448_b / scale),
            normalizeRainColor(cloudColor.field_72449_c / scale)
        };
    }

    private float normalizeRainColor(double channel)
    {
        // Clamps each channel into [0, 1], so negative or oversized values cannot reach the vertex
        // colour.
        return (float)Math.max(0.0D, Math.min(1.0D, channel));
    }

    /**
     * Holds the state pushed through the setters and draws every drop of a frame in one quad
     * batch. It is called directly from onRenderWorldLast.
     */
    private static class TintedRainRenderer extends IRenderHandler
    {
        private static final ResourceLocation RAIN_TEXTURE = new ResourceLocation("textures/environment/rain.png");
        private boolean raining;
        private boolean longStreaks;
        private float red = 1.0F;
        private float green = 1.0F;
        private float blue = 1.0F;
        private int thickness = DimensionalFogMod.DEFAULT_RAIN_THICKNESS;
        private int direction = DimensionalFogMod.RAIN_DIRECTION_NORMAL;
        private double sidewaysSign = 1.0D;

        private void setRain(boolean raining, boolean longStreaks, float red, float green, float blue)
        {
            this.raining = raining;
            this.longStreaks = longStreaks;
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        private void setThickness(int thickness)
        {
            // Clamped to 0 to 10, the same range ClientWeatherSettings keeps.
            this.thickness = Math.max(0, Math.min(10, thickness));
        }

        private void setDirection(int direction, double sidewaysSign)
        {
            // Clamps into the span from the normal to the upward direction constant. Any sign
            // becomes ±1, and zero counts as positive.
            this.direction = Math.max(DimensionalFogMod.RAIN_DIRECTION_NORMAL, Math.min(DimensionalFogMod.RAIN_DIRECTION_UPWARD, direction));
            this.sidewaysSign = sidewaysSign < 0.0D ? -1.0D : 1.0D;
        }

        @Override
        public void render(float partialTicks, WorldClient world, Minecraft mc)
        {
            Entity viewEntity = mc.func_175606_aa();
            if (!raining || viewEntity == null)
            {
                return;
            }

            int centerX = MathHelper.func_76128_c(viewEntity.field_70165_t);
            int centerY = MathHelper.func_76128_c(viewEntity.field_70163_u);
            int centerZ = MathHelper.func_76128_c(viewEntity.field_70161_v);
            int radius = mc.field_71474_y.field_74347_j ? 10 : 5;
            // Interpolates the view entity between its previous and current position. The buffer
            // is shifted by these values, so drop vertices can be given in world coordinates.
            double cameraX = viewEntity.field_70142_S + (viewEntity.field_70165_t - viewEntity.field_70142_S) * partialTicks;
            double cameraY = viewEntity.field_70137_T + (viewEntity.field_70163_u - viewEntity.field_70137_T) * partialTicks;
            double cameraZ = viewEntity.field_70136_U + (viewEntity.field_70161_v - viewEntity.field_70136_U) * partialTicks;
            // The yaw gives a horizontal axis, along which each straight streak's width is spread.
            double yawRadians = Math.toRadians(viewEntity.field_70177_z);
            double widthAxisX = Math.cos(yawRadians);
            double widthAxisZ = Math.sin(yawRadians);
            boolean angledRain = direction == DimensionalFogMod.RAIN_DIRECTION_SIDEWAYS
                    || direction == DimensionalFogMod.RAIN_DIRECTION_SIDEWAYS_90;
            float alpha = angledRain ? 1.0F : 0.55F;
            // Scrolls the texture once every 32 ticks: time 40 with partial 0.5 gives (8 + 0.5)/32
            // ≈ 0.266. Upward rain negates it, so the texture moves the other way.
            float timeOffset = ((world.func_82737_E() % 32L) + partialTicks) / 32.0F;
            if (direction == DimensionalFogMod.RAIN_DIRECTION_UPWARD)
            {
                timeOffset = -timeOffset;
            }
            // Grows quadratically with thickness: 0 gives 0.005, 5 gives 0.155 and 10 gives 0.555.
            // Angled rain multiplies by 8.5 and clamps to [0.30, 0.90], so thickness 0 gives 0.30
            // and thickness 5 gives 0.90.
            double streakHalfWidth = 0.005D + 0.005D * thickness + 0.005D * thickness * thickness;
            if (angledRain)
            {
                streakHalfWidth = Math.max(0.30D, Math.min(0.90D, streakHalfWidth * 8.5D));
            }

            // The blend and cull changes made here are reversed after the draw at the end of this
            // method.
            GlStateManager.func_179098_w();
            mc.func_110434_K().func_110577_a(RAIN_TEXTURE);
            GlStateManager.func_179129_p();
            GlStateManager.func_179147_l();
            GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                    GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
            GlStateManager.func_179092_a(GL11.GL_GREATER, 0.1F);

            Tessellator tessellator = Tessellator.func_178181_a();
            BufferBuilder buffer = tessellator.func_178180_c();
            // A single batch collects every drop and is drawn by one func_78381_a call after the
            // loops.
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
            buffer.func_178969_c(-cameraX, -cameraY, -cameraZ);

            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            // Long streaks use every second column, which the puff spawner mirrors with its
            // spacing.
            int columnSpacing = longStreaks ? 2 : 1;
            for (int x = centerX - radius; x <= centerX + radius; x += columnSpacing)
            {
                for (int z = centerZ - radius; z <= centerZ + radius; z += columnSpacing)
                {
                    pos.func_181079_c(x, 0, z);
                    // 降水の止まる高さを列の底とする
                    int terrainY = world.func_175725_q(pos).func_177956_o();
                    // Long streaks draw 5 drops per column, or 7 when angled; short streaks draw
                    // 1, or 2 when angled. Each drop index gets its own seed.
                    int dropsPerColumn = longStreaks ? (angledRain ? 7 : 5) : (angledRain ? 2 : 1);
                    for (int drop = 0; drop < dropsPerColumn; ++drop)
                    {
                        long seed = getRainDropSeed(x, z, drop);
                        double offsetX = getRainDropOffsetX(seed);
                        double offsetZ = getRainDropOffsetZ(seed);
                        double topY;
                        double bottomY;
                        if (longStreaks)
                        {
                            // 長ドロップはシードごとの速度と位相で落下区間を周回する
                            double fallRange = radius * 2.0D + 10.0D;
                            double fallSpeed = getRainDropFallSpeed(seed);
                            double fallPhase = getRainDropFallPhase(seed, fallRange);
                            // Progress wraps through the fall range. With radius 10 the range is
                            // 30 blocks and the top moves from centerY+15 down to centerY-15
                            // before it jumps back.
                            double fallProgress = ((world.func_82737_E() + partialTicks) * fallSpeed + fallPhase) % fallRange;
                            double streakLength = getRainDropStreakLength(seed);
                            if (direction == DimensionalFogMod.RAIN_DIRECTION_UPWARD)
                            {
                                // 上昇雨: 下から上へ流れ、地表より上の部分だけを描く
                                bottomY = centerY - radius - 5.0D + fallProgress;
                                topY = bottomY + streakLength;
                                // 上端が地表以下の粒は描画しない
                                if (topY <= terrainY)
                                {
                                    continue;
                                }
                                // The bottom is raised to half a block above terrain, so the
                                // visible part starts at the surface.
                                bottomY = Math.max(bottomY, terrainY + 0.5D);
                                if (topY <= bottomY)
                                {
                                    continue;
                                }
                            }
                            else
                            {
                                topY = centerY + radius + 5.0D - fallProgress;
                                bottomY = topY - streakLength;
                                // 地表に届いた粒は描画しない
                                if (bottomY <= terrainY + 0.5D || topY <= terrainY)
                                {
                                    continue;
                                }
                            }
                        }
                        else
                        {
                            // Short streaks are fixed columns. Upward ones run from terrain to
                            // centerY+radius; downward ones run from centerY+radius down to the
                            // terrain or centerY-radius, whichever is higher.
                            if (direction == DimensionalFogMod.RAIN_DIRECTION_UPWARD)
                            {
                                bottomY = terrainY;
                                topY = centerY + radius;
                            }
                            else
                            {
                                topY = centerY + radius;
                                bottomY = Math.max(terrainY, topY - radius * 2.0D);
                            }
                            if (topY <= bottomY)
                            {
                                continue;
                            }
                        }
                        if (!longStreaks && angledRain)
                        {
                            // 斜め雨にも落下アニメーションと地表でのクリップを適用する
                            double fallRange = radius * 2.0D + 10.0D;
                            double fallSpeed = getRainDropFallSpeed(seed);
                            double fallPhase = getRainDropFallPhase(seed, fallRange);
                            double fallProgress = ((world.func_82737_E() + partialTicks) * fallSpeed + fallPhase) % fallRange;
                            topY = centerY + radius + 5.0D - fallProgress;
                            bottomY = topY - getRainDropStreakLength(seed);
                            if (bottomY <= terrainY + 0.5D || topY <= terrainY)
                            {
                                continue;
                            }
                        }
                        double centerDropX = x + offsetX;
                        double centerDropZ = z + offsetZ;
                        // The lowest seed bit chooses a drift of ±0.18 along the width axis,
                        // shifting the top of a straight streak sideways.
                        double windDrift = (seed & 1L) == 0L ? 0.18D : -0.18D;
                        double topYAdjusted = topY;
                        double driftY = 0.0D;
                        double dropWidthX = widthAxisX;
                        double dropWidthY = 0.0D;
                        double dropWidthZ = widthAxisZ;
                        double driftX;
                        double driftZ;
                        // The top is moved down to bottom height and then raised and shifted by
                        // the full length, giving a 45° streak. The tilted width axis has
                        // components scaled by 1/√2, so it still has length 1.
                        if (direction == DimensionalFogMod.RAIN_DIRECTION_SIDEWAYS)
                        {
                            double diagonalLength = topY - bottomY;
                            topYAdjusted = bottomY;
                            driftX = widthAxisX * sidewaysSign * diagonalLength;
                            driftY = diagonalLength;
                            driftZ = widthAxisZ * sidewaysSign * diagonalLength;
                            double inverseRootTwo = 1.0D / Math.sqrt(2.0D);
                            dropWidthX = widthAxisX * inverseRootTwo;
                            dropWidthY = -sidewaysSign * inverseRootTwo;
                            dropWidthZ = widthAxisZ * inverseRootTwo;
                        }
                        else if (direction == DimensionalFogMod.RAIN_DIRECTION_SIDEWAYS_90)
                        {
                            // 横流れ: 粒を水平に倒し、幅は縦方向に取る
                            double diagonalLength = topY - bottomY;
                            // The streak starts and ends at bottom height, its length runs along
                            // the width axis, and its width is vertical.
                            topYAdjusted = bottomY;
                            driftX = widthAxisX * sidewaysSign * diagonalLength;
                            driftZ = widthAxisZ * sidewaysSign * diagonalLength;
                            dropWidthX = 0.0D;
                            dropWidthY = 1.0D;
                            dropWidthZ = 0.0D;
                        }
                        else
                        {
                            driftX = widthAxisX * windDrift;
                            driftZ = widthAxisZ * windDrift;
                        }
                        // Five seed bits give a horizontal texture offset in steps of 1/32.
                        // Another five shift the start of the vertical scroll, and vEnd spans
                        // length/32, so a 10-block streak covers 0.3125 of the texture.
                        float uOffset = ((seed >>> 12) & 31L) / 32.0F;
                        float vStart = timeOffset + ((seed >>> 27) & 31L) / 32.0F;
                        float vEnd = vStart + (float)((topY - bottomY) / 32.0D);
                        addRainDrop(buffer, centerDropX, centerDropZ, streakHalfWidth, bottomY, topYAdjusted,
                                driftX, driftY, driftZ, dropWidthX, dropWidthY, dropWidthZ, uOffset, vStart, vEnd, red, green, blue, alpha);
                    }
                }
            }

            // Draws the batch, then resets the buffer translation, blending, culling and colour so
            // later rendering starts from a known state.
            tessellator.func_78381_a();
            buffer.func_178969_c(0.0D, 0.0D, 0.0D);
            GlStateManager.func_179084_k();
            GlStateManager.func_179089_o();
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        }

        /**
         * Emits one quad in the order top-left, top-right, bottom-right, bottom-left. The top edge
         * is placed at the centre plus drift, the bottom edge at the centre, and u spans one full
         * texture width.
         */
        private static void addRainDrop(BufferBuilder buffer, double centerX, double centerZ, double halfWidth,
                                        double bottomY, double topY, double driftX, double driftY, double driftZ,
                                        double widthAxisX, double widthAxisY, double widthAxisZ,
                                        float uOffset, float vStart, float vEnd,
                                        float red, float green, float blue, float alpha)
        {
            double topCenterX = centerX + driftX;
            double topCenterY = topY + driftY;
            double topCenterZ = centerZ + driftZ;
            double perpendicularX = widthAxisX * halfWidth;
            double perpendicularY = widthAxisY * halfWidth;
            double perpendicularZ = widthAxisZ * halfWidth;

            buffer.func_181662_b(topCenterX - perpendicularX, topCenterY - perpendicularY, topCenterZ - perpendicularZ)
                    .func_187315_a(uOffset, vStart).func_181666_a(red, green, blue, alpha).func_181675_d();
            buffer.func_181662_b(topCenterX + perpendicularX, topCenterY + perpendicularY, topCenterZ + perpendicularZ)
                    .func_187315_a(uOffset + 1.0F, vStart).func_181666_a(red, green, blue, alpha).func_181675_d();
            buffer.func_181662_b(centerX + perpendicularX, bottomY + perpendicularY, centerZ + perpendicularZ)
                    .func_187315_a(uOffset + 1.0F, vEnd).func_181666_a(red, green, blue, alpha).func_181675_d();
            buffer.func_181662_b(centerX - perpendicularX, bottomY - perpendicularY, centerZ - perpendicularZ)
                    .func_187315_a(uOffset, vEnd).func_181666_a(red, green, blue, alpha).func_181675_d();
        }
    }

    /**
     * An immutable snapshot of one dimension's weather packet. Colours are masked to 24 bits, so
     * -1 becomes 0xFFFFFF, and thickness and direction are clamped to the same ranges
     * TintedRainRenderer uses.
     */
    private static class ClientWeatherSettings
    {
        private final int mode;
        private final int constantWeather;
        private final int rainType;
        private final int normalRainColorMode;
        private final int customNormalRainColor;
        private final int acidRainColorMode;
        private final int customAcidRainColor;
        private final int intervalSeconds;
        private final int rainThickness;
        private final int normalRainStyle;
        private final int acidRainStyle;
        private final int rainDirection;

        private ClientWeatherSettings(int mode, int constantWeather, int rainType, int normalRainColorMode,
                                      int customNormalRainColor, int acidRainColorMode, int customAcidRainColor, int intervalSeconds,
                                      int rainThickness, int normalRainStyle, int acidRainStyle, int rainDirection)
        {
            this.mode = mode;
            this.constantWeather = constantWeather;
            this.rainType = rainType;
            this.normalRainColorMode = normalRainColorMode;
            this.customNormalRainColor = customNormalRainColor & 0xFFFFFF;
            this.acidRainColorMode = acidRainColorMode;
            this.customAcidRainColor = customAcidRainColor & 0xFFFFFF;
            this.intervalSeconds = intervalSeconds;
            this.rainThickness = Math.max(0, Math.min(10, rainThickness));
            this.normalRainStyle = normalRainStyle;
            this.acidRainStyle = acidRainStyle;
            this.rainDirection = Math.max(DimensionalFogMod.RAIN_DIRECTION_NORMAL, Math.min(DimensionalFogMod.RAIN_DIRECTION_UPWARD, rainDirection));
        }
    }
}
