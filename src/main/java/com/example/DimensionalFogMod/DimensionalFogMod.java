/*
 * Keeps per-dimension fog, cloud, heat distortion, weather and pressure settings in one Forge
 * Configuration file, in sections keyed by the normalized dimension name, with the legacy ID- and
 * name-based sections searched after them. At start-up it loads the file, creates template
 * sections, and later copies a legacy section into each registered dimension's primary section
 * once, clamping weather values as it goes. On the server, a world tick handler re-reads those
 * sections every tick to decide rain, acid damage and lightning. A pressure event handler cancels
 * the native damage and applies its own unless the player wears a full approved suit. Client
 * screens write the same keys locally and send settings messages, which the server checks for
 * permission, clamps, saves and rebroadcasts as sync messages. Client tick and fog render handlers
 * read the config again each tick or frame to change cloud scroll, cloud layers, fog color,
 * density and distance.
 */
package com.example.DimensionalFogMod;

import io.netty.buffer.ByteBuf;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

import org.lwjgl.input.Keyboard;

/**
 * Mod entry point. All shared state is held in static fields: the config, the network channel, the
 * native fog color map, the pressure timestamps and the random generator. The nested handlers,
 * messages and screens reach it without holding an instance, so they only work once preInit has
 * filled config and NETWORK.
 */
@Mod(modid = "dimfog", name = "StarTweaks", version = "1.0", acceptedMinecraftVersions = "[1.12.2]")
public class DimensionalFogMod {
        /**
         * Shared Configuration created in preInit and used by every reader and writer in the
         * document. Several lookups return their fallback while it is still null. The start-up
         * migration and the save paths dereference it directly, so they depend on preInit having
         * run first.
         */
        public static Configuration config;

	/**
	 * Forge injects the client or the server proxy class named in the annotation. preInit, init,
	 * the sync message handlers, the client tick and the client screens all call into it, so it
	 * must be set before any of those run.
	 */
	@SidedProxy(clientSide = "com.example.DimensionalFogMod.ClientProxy", serverSide = "com.example.DimensionalFogMod.CommonProxy")
	public static CommonProxy proxy;

	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event) {
		// Placed in Forge's config directory as dimfog.cfg. The list screen's Config button opens
		// config/dimfog.cfg under the game directory, so the two paths have to stay in step.
		File configFile = new File(event.getModConfigurationDirectory(), "dimfog.cfg");
		config = new Configuration(configFile);
		loadConfig();
		// NETWORK stays null until this line, so nothing may send a message before preInit.
		NETWORK = NetworkRegistry.INSTANCE.newSimpleChannel("dimfog");
		NETWORK.registerMessage(WeatherSettingsMessage.Handler.class, WeatherSettingsMessage.class, 0, Side.SERVER);
		NETWORK.registerMessage(WeatherSyncMessage.Handler.class, WeatherSyncMessage.class, 1, Side.CLIENT);
		NETWORK.registerMessage(PressureSettingsMessage.Handler.class, PressureSettingsMessage.class, 2, Side.SERVER);
		NETWORK.registerMessage(PressureSyncMessage.Handler.class, PressureSyncMessage.class, 3, Side.CLIENT);
		// The weather, login, dimension-change and pressure handlers are registered on this bus on
		// both sides. The tick method filters for server worlds itself, so no further side check
		// is needed here.
		FMLCommonHandler.instance().bus().register(new ServerWeatherHandler());
		// Called after the config is loaded and the channel exists, so proxy code can already read
		// settings and send messages.
		proxy.preInit();
	}

	@Mod.EventHandler
	public void init(FMLInitializationEvent event) {
		// init only delegates to the proxy; no config or network work happens here.
		proxy.init();
	}

        /**
         * Any section created or clamped by the call below is saved right away inside that method,
         * so the file on disk reflects the registered dimensions after start-up.
         */
        @Mod.EventHandler
        public void postInit(FMLPostInitializationEvent event) {
                // Runs after the other mods' pre-initialization, so their dimensions are registered.
                addRegisteredDimensionConfigEntries();
        }

        /**
         * Last fog color per dimension ID as it stood before this mod's override, filled every
         * frame by captureNativeFogColor on the client. getEditorColor and the editor's Sample RGB
         * button read it. A dimension that has not been rendered since start-up has no entry, and
         * both readers then fall back to the config or report an error.
         */
        private static final Map<Integer, float[]> nativeFogColors = new HashMap<Integer, float[]>();

        /**
         * Loads the file, then adds the template sections. Any exception is printed and swallowed,
         * so start-up continues with whatever was loaded. The finally block still saves when some
         * get call added a missing key, which is how a fresh install gets its initial file.
         */
        public static void loadConfig() {
                try {
                        config.load();
                        addDefaultConfigEntries();
                } catch (Exception e) {
                        e.printStackTrace();
                } finally {
                        if (config.hasChanged()) {
                                config.save();
                        }
                }
        }

        /**
         * Creates each key with its default only where it is missing: Configuration.get returns an
         * existing property unchanged and adds a new one otherwise. Running this on every start
         * therefore never overwrites a user's values. Returns early when config is null. The
         * section names it receives use the dimension_<name> form, which the lookup order also
         * consults.
         */
        private static void addTemplateCategory(String category, String name) {
                if (config == null) {
                        return;
                }

                config.addCustomCategoryComment(category, "Fog/cloud/weather settings for " + name + ".");

                // Templates start disabled, so a template alone never changes fog. Its values
                // reach a dimension through the one-time import into that dimension's primary
                // section.
                config.get(category, "enabled", false);
		    config.get(category, "colorCustomized", false);
		config.get(category, "density", 0.1);
                config.get(category, "red", 51.0);
                config.get(category, "green", 51.0);
                config.get(category, "blue", 51.0);
                config.get(category, "fogStart", 0.0);
                config.get(category, "fogEnd", 20.0);
                config.get(category, "cloudSpeed", 1.0);
                config.get(category, "cloudLayers", 1);
                config.get(category, "cloudLayerSpacing", 0.25);
                config.get(category, "heatDistortionStrength", 0.0);
                config.get(category, "heatDistortionBlurStrength", 1.0);
                config.get(category, "heatDistortionBlurStart", 15.0);
                // Weather defaults use the structured codes: mode off, constant rain, normal rain,
                // cloud-colored, white custom color.
                config.get(category, "weatherMode", WEATHER_MODE_OFF);
                config.get(category, "constantWeather", CONSTANT_RAIN);
                config.get(category, "rainType", RAIN_NORMAL);
                config.get(category, "rainColorMode", RAIN_COLOR_CLOUDS);
                config.get(category, "customRainColor", DEFAULT_CUSTOM_RAIN_COLOR);
                config.get(category, "normalRainColorMode", RAIN_COLOR_CLOUDS);
                config.get(category, "customNormalRainColor", DEFAULT_CUSTOM_RAIN_COLOR);
                config.get(category, "normalRainStyle", RAIN_STYLE_MINECRAFT);
                config.get(category, "acidRainColorMode", RAIN_COLOR_CLOUDS);
                config.get(category, "customAcidRainColor", DEFAULT_CUSTOM_RAIN_COLOR);
                config.get(category, "acidRainStyle", RAIN_STYLE_VARIED);
                config.get(category, "weatherIntervalSeconds", 5);
            config.get(category, "lightningIntervalSeconds", 5);
            config.get(category, "acidDamageHalfHearts", 1);
		    config.get(category, "rainThickness", DEFAULT_RAIN_THICKNESS);
                config.get(category, "rainDirection", RAIN_DIRECTION_NORMAL);
                config.get(category, "pressureOverride", false);
                config.get(category, "pressureInstantKill", false);
                config.get(category, "pressureDamageHalfHearts", 1);
        }

        /**
         * Each name here is a legacy dimension_<normalized name> section. A registered dimension
         * named Mars, or Planet Mars (whose short name is mars), imports dimension_mars on its
         * first start. dimension_cetic and dimension_example only match dimensions whose
         * normalized or short name is exactly cetic or example.
         */
        private static void addDefaultConfigEntries() {
                addTemplateCategory("dimension_jupiter", "Jupiter");
                addTemplateCategory("dimension_jupiterep", "JupiterEP");
                addTemplateCategory("dimension_saturn", "Saturn");
                addTemplateCategory("dimension_saturnep", "SaturnEP");
                addTemplateCategory("dimension_venus", "Venus");
                addTemplateCategory("dimension_mercury", "Mercury");
                addTemplateCategory("dimension_mercuryep", "MercuryEP");
                addTemplateCategory("dimension_pluto", "Pluto");
                addTemplateCategory("dimension_plutoep", "PlutoEP");
                addTemplateCategory("dimension_ceres", "Ceres");
                addTemplateCategory("dimension_ceresep", "CeresEP");
                addTemplateCategory("dimension_mars", "Mars");
                addTemplateCategory("dimension_cetic", "Tau Ceti C");
                addTemplateCategory("dimension_example", "Custom dimension");
        }

        /**
         * For every registered dimension, creates or updates its primary name-based section. When
         * that section has no enabled key yet, values are imported from the first legacy section
         * that has one, checked in the order ID, full name, short name. The old single weather
         * mode is converted into the structured keys once. All weather and pressure values are
         * then clamped and written back with set, so out-of-range numbers typed into the file are
         * pulled into range on each start.
         */
        private static void addRegisteredDimensionConfigEntries() {
                for (int dimId : DimensionManager.getStaticDimensionIDs()) {
                        // IDs without a provider type are skipped, because the dimension name is
                        // read from that type.
                        if (DimensionManager.getProviderType(dimId) == null) {
                                continue;
                        }

                        // dimName may be any display string. Every category name below is built
                        // from its normalized form, apart from the ID-based one.
                        String dimName = DimensionManager.getProviderType(dimId).func_186065_b();
                        String primaryCategory = getPrimaryDimensionConfigCategory(dimId, dimName);
                        // Example for ID -29 named Planet Mars: legacy ID section dimension_-29,
                        // full-name section dimension_planet_mars, short-name section
                        // dimension_mars, primary section dimension_name_planet_mars.
                        String legacyIdCategory = "dimension_" + dimId;
                        String normalizedDimensionName = normalizeDimensionName(dimName);
                        String legacyFullNameCategory = "dimension_" + normalizedDimensionName;
                        String legacyShortNameCategory = "dimension_" + getShortDimensionName(normalizedDimensionName);
                        String imported = null;
                        // Import happens only while the primary section lacks enabled. The get
                        // call for enabled further down creates that key, so every later start
                        // skips this block and imported stays null.
                        if (!config.hasKey(primaryCategory, "enabled")) {
                                if (config.hasKey(legacyIdCategory, "enabled")) {
                                        imported = legacyIdCategory;
                                } else if (config.hasKey(legacyFullNameCategory, "enabled")) {
                                        imported = legacyFullNameCategory;
                                } else if (config.hasKey(legacyShortNameCategory, "enabled")) {
                                        imported = legacyShortNameCategory;
                                }
                        }

                        // The category comment is rewritten on every start; the editor's Save
                        // replaces it with its own text.
                        config.addCustomCategoryComment(primaryCategory,
                                "Fog and cloud settings for " + dimName + ". This name-based section follows the dimension if its numeric ID changes.");
                        // Without an import, a new primary section starts disabled, and fog
                        // handlers leave the dimension alone.
                        boolean importedEnabled = imported != null && config.get(imported, "enabled", false).getBoolean();
                        config.get(primaryCategory, "enabled", importedEnabled);
                        // The expression groups as (imported != null && hasKey) ? stored flag :
                        // (imported != null && hasCustomLegacyColor). A legacy section that has no
                        // colorCustomized flag counts as customized when any of its three RGB
                        // values differs from 51. No import gives false.
                        boolean importedColorCustomized = imported != null && config.hasKey(imported, "colorCustomized") ? config.get(imported, "colorCustomized", false).getBoolean() : imported != null && hasCustomLegacyColor(imported);
                        config.get(primaryCategory, "colorCustomized", importedColorCustomized);
                        // Each call creates the key in the primary section from the imported value
                        // or the default. Because get keeps existing values, a value already in
                        // the primary section wins over both.
                        addDimensionDouble(primaryCategory, imported, "density", 0.1);
                        addDimensionDouble(primaryCategory, imported, "red", 51);
                        addDimensionDouble(primaryCategory, imported, "green", 51);
                        addDimensionDouble(primaryCategory, imported, "blue", 51);
                        addDimensionDouble(primaryCategory, imported, "fogStart", 0);
                        addDimensionDouble(primaryCategory, imported, "fogEnd", 20);
                        addDimensionDouble(primaryCategory, imported, "cloudSpeed", 1.0);
                        addDimensionDouble(primaryCategory, imported, "cloudLayerSpacing", 0.25);
                        addDimensionDouble(primaryCategory, imported, "heatDistortionStrength", 0.0);
                        addDimensionDouble(primaryCategory, imported, "heatDistortionBlurStrength", 1.0);
                        addDimensionDouble(primaryCategory, imported, "heatDistortionBlurStart", 15.0);
                        // cloudLayers is read as a double and rounded, so a legacy value of 2.6
                        // becomes 3; without an import it starts at 1.
                        int importedCloudLayers = imported != null && config.hasKey(imported, "cloudLayers") ? getIntegerProperty(config.get(imported, "cloudLayers", 1), 1) : 1;
                        config.get(primaryCategory, "cloudLayers", importedCloudLayers);

                        // Reading from the primary section when nothing is imported also creates
                        // weatherMode there with 0 if it is absent.
                        int importedWeatherMode = imported != null && config.hasKey(imported, "weatherMode") ? getIntegerProperty(config.get(imported, "weatherMode", 0), 0) : getIntegerProperty(config.get(primaryCategory, "weatherMode", 0), 0);
                        // The primary section counts as structured once it holds both
                        // constantWeather and rainType, which the set calls at the end of this
                        // loop create. On a section's first start they are absent, so the single
                        // legacy weatherMode value is converted, and every later start keeps the
                        // stored structured values.
                        boolean structuredImported = config.hasKey(primaryCategory, "constantWeather") && config.hasKey(primaryCategory, "rainType");
                        // The legacy value uses the four codes of the legacy weather screen: 0
                        // Off, 1 Lightning, 2 Acid rain, 3 Storm. Any value other than 0 becomes
                        // constant mode; 0 stays off.
                        int weatherMode = structuredImported ? getIntegerProperty(config.get(primaryCategory, "weatherMode", 0), 0) : (importedWeatherMode == WEATHER_MODE_OFF ? WEATHER_MODE_OFF : WEATHER_MODE_CONSTANT);
                        // Legacy 1 maps to constant lightning and 3 to constant storm; 0, 2 and
                        // anything else map to constant rain.
                        int constantWeather = structuredImported ? getIntegerProperty(config.get(primaryCategory, "constantWeather", CONSTANT_RAIN), CONSTANT_RAIN) : (importedWeatherMode == 1 ? CONSTANT_LIGHTNING : importedWeatherMode == 3 ? CONSTANT_STORM : CONSTANT_RAIN);
                        // Legacy 2 (acid rain) and 3 (storm) mark the rain as acid. Example: a
                        // legacy weatherMode of 3 becomes constant mode, storm, acid rain.
                        int rainType = structuredImported ? getIntegerProperty(config.get(primaryCategory, "rainType", RAIN_NORMAL), RAIN_NORMAL) : (importedWeatherMode == 2 || importedWeatherMode == 3 ? RAIN_ACID : RAIN_NORMAL);

                        // Single color settings from the legacy scheme. They seed both the normal
                        // and the acid rain options below when those per-type keys don't exist
                        // yet, and they are themselves written back, clamped, further down.
                        int importedRainColorMode = imported != null && config.hasKey(imported, "rainColorMode")
                                ? getIntegerProperty(config.get(imported, "rainColorMode", RAIN_COLOR_CLOUDS), RAIN_COLOR_CLOUDS)
                                : getIntegerProperty(config.get(primaryCategory, "rainColorMode", RAIN_COLOR_CLOUDS), RAIN_COLOR_CLOUDS);
                        int importedCustomRainColor = imported != null && config.hasKey(imported, "customRainColor")
                                ? getIntegerProperty(config.get(imported, "customRainColor", DEFAULT_CUSTOM_RAIN_COLOR), DEFAULT_CUSTOM_RAIN_COLOR)
                                : getIntegerProperty(config.get(primaryCategory, "customRainColor", DEFAULT_CUSTOM_RAIN_COLOR), DEFAULT_CUSTOM_RAIN_COLOR);
                        // Each per-type option prefers the key in the imported section, then the
                        // key in the primary section, then the legacy single value passed in.
                        int normalRainColorMode = getDimensionWeatherColorOption(imported, primaryCategory, "normalRainColorMode", importedRainColorMode, RAIN_COLOR_CLOUDS);
                        int customNormalRainColor = getDimensionWeatherColorOption(imported, primaryCategory, "customNormalRainColor", importedCustomRainColor, DEFAULT_CUSTOM_RAIN_COLOR);
                        int acidRainColorMode = getDimensionWeatherColorOption(imported, primaryCategory, "acidRainColorMode", importedRainColorMode, RAIN_COLOR_CLOUDS);
                        int customAcidRainColor = getDimensionWeatherColorOption(imported, primaryCategory, "customAcidRainColor", importedCustomRainColor, DEFAULT_CUSTOM_RAIN_COLOR);
                        // Styles have no legacy single value, so the style default is passed both
                        // as the legacy value and as the fallback.
                        int normalRainStyle = getDimensionWeatherColorOption(imported, primaryCategory, "normalRainStyle", RAIN_STYLE_MINECRAFT, RAIN_STYLE_MINECRAFT);
                        int acidRainStyle = getDimensionWeatherColorOption(imported, primaryCategory, "acidRainStyle", RAIN_STYLE_VARIED, RAIN_STYLE_VARIED);

                        // Imported value if present, else the primary section's own (5 when
                        // missing), so a saved interval survives the restart.
                        int weatherInterval = imported != null && config.hasKey(imported, "weatherIntervalSeconds")
                                ? getIntegerProperty(config.get(imported, "weatherIntervalSeconds", 5), 5)
                                : getIntegerProperty(config.get(primaryCategory, "weatherIntervalSeconds", 5), 5);
                        int lightningInterval = imported != null && config.hasKey(imported, "lightningIntervalSeconds")
                                ? getIntegerProperty(config.get(imported, "lightningIntervalSeconds", 5), 5)
                                : getIntegerProperty(config.get(primaryCategory, "lightningIntervalSeconds", 5), 5);
                        // Only the imported value or 1 is considered here. The primary section
                        // keeps its own acidDamageHalfHearts because the config.get below only
                        // creates the key and does not set it.
                        int damageHalfHearts = imported != null && config.hasKey(imported, "acidDamageHalfHearts")
                                ? getIntegerProperty(config.get(imported, "acidDamageHalfHearts", 1), 1) : 1;
                        // Thickness and direction fall back to the primary section's value, like
                        // the intervals above.
                        int rainThickness = imported != null && config.hasKey(imported, "rainThickness")
                                ? getIntegerProperty(config.get(imported, "rainThickness", DEFAULT_RAIN_THICKNESS), DEFAULT_RAIN_THICKNESS)
                                : getIntegerProperty(config.get(primaryCategory, "rainThickness", DEFAULT_RAIN_THICKNESS), DEFAULT_RAIN_THICKNESS);
                        int rainDirection = imported != null && config.hasKey(imported, "rainDirection")
                                ? getIntegerProperty(config.get(imported, "rainDirection", RAIN_DIRECTION_NORMAL), RAIN_DIRECTION_NORMAL)
                                : getIntegerProperty(config.get(primaryCategory, "rainDirection", RAIN_DIRECTION_NORMAL), RAIN_DIRECTION_NORMAL);

                        // Pressure options follow the imported-then-primary pattern. Reading the
                        // primary section creates the key there with false or 1 when it is absent.
                        boolean pressureOverride = imported != null && config.hasKey(imported, "pressureOverride")
                                ? config.get(imported, "pressureOverride", false).getBoolean()
                                : config.get(primaryCategory, "pressureOverride", false).getBoolean();
                        boolean pressureInstantKill = imported != null && config.hasKey(imported, "pressureInstantKill")
                                ? config.get(imported, "pressureInstantKill", false).getBoolean()
                                : config.get(primaryCategory, "pressureInstantKill", false).getBoolean();
                        int pressureDamageHalfHearts = imported != null && config.hasKey(imported, "pressureDamageHalfHearts")
                                ? getIntegerProperty(config.get(imported, "pressureDamageHalfHearts", 1), 1)
                                : getIntegerProperty(config.get(primaryCategory, "pressureDamageHalfHearts", 1), 1);

                        // From here on the values are written with set, so converted or clamped
                        // values replace whatever the section held; get alone would only supply a
                        // default for a missing key.
                        config.get(primaryCategory, "weatherMode", weatherMode).set(weatherMode);
                        config.get(primaryCategory, "constantWeather", constantWeather).set(constantWeather);
                        config.get(primaryCategory, "rainType", rainType).set(rainType);
                        // Color modes clamp to 0..1, so a file value of 5 is stored as 1 (custom)
                        // and -2 as 0. Colors are masked to 24 bits, so 0xFF336699 becomes
                        // 0x336699.
                        config.get(primaryCategory, "rainColorMode", RAIN_COLOR_CLOUDS).set(Math.max(RAIN_COLOR_CLOUDS, Math.min(RAIN_COLOR_CUSTOM, importedRainColorMode)));
                        config.get(primaryCategory, "customRainColor", DEFAULT_CUSTOM_RAIN_COLOR).set(importedCustomRainColor & 0xFFFFFF);
                        config.get(primaryCategory, "normalRainColorMode", RAIN_COLOR_CLOUDS)
                                .set(Math.max(RAIN_COLOR_CLOUDS, Math.min(RAIN_COLOR_CUSTOM, normalRainColorMode)));
                        config.get(primaryCategory, "customNormalRainColor", DEFAULT_CUSTOM_RAIN_COLOR)
                                .set(customNormalRainColor & 0xFFFFFF);
                        // Styles clamp to 0 (Minecraft-like) .. 1 (varied).
                        config.get(primaryCategory, "normalRainStyle", RAIN_STYLE_MINECRAFT)
                                .set(Math.max(RAIN_STYLE_MINECRAFT, Math.min(RAIN_STYLE_VARIED, normalRainStyle)));
                        config.get(primaryCategory, "acidRainColorMode", RAIN_COLOR_CLOUDS)
                                .set(Math.max(RAIN_COLOR_CLOUDS, Math.min(RAIN_COLOR_CUSTOM, acidRainColorMode)));
                        config.get(primaryCategory, "customAcidRainColor", DEFAULT_CUSTOM_RAIN_COLOR)
                                .set(customAcidRainColor & 0xFFFFFF);
                        config.get(primaryCategory, "acidRainStyle", RAIN_STYLE_VARIED)
                                .set(Math.max(RAIN_STYLE_MINECRAFT, Math.min(RAIN_STYLE_VARIED, acidRainStyle)));
                        // Both intervals clamp to 0..5 seconds; a file value of 60 is stored back
                        // as 5.
                        config.get(primaryCategory, "weatherIntervalSeconds", weatherInterval).set(Math.max(0, Math.min(5, weatherInterval)));
                        config.get(primaryCategory, "lightningIntervalSeconds", lightningInterval).set(Math.max(0, Math.min(5, lightningInterval)));
                        config.get(primaryCategory, "acidDamageHalfHearts", damageHalfHearts);
                        // Thickness clamps to 0..10.
                        config.get(primaryCategory, "rainThickness", rainThickness)
                                .set(Math.max(0, Math.min(10, rainThickness)));
                        // Direction clamps to 0..3, from normal to upward; 7 becomes 3.
                        config.get(primaryCategory, "rainDirection", rainDirection).set(Math.max(RAIN_DIRECTION_NORMAL, Math.min(RAIN_DIRECTION_UPWARD, rainDirection)));
                        config.get(primaryCategory, "pressureOverride", pressureOverride).set(pressureOverride);
                        config.get(primaryCategory, "pressureInstantKill", pressureInstantKill).set(pressureInstantKill);
                        // Pressure damage clamps to 0..20 half-hearts; 35 is stored as 20.
                        config.get(primaryCategory, "pressureDamageHalfHearts", pressureDamageHalfHearts).set(Math.max(0, Math.min(20, pressureDamageHalfHearts)));
                }

                // Saved once, after all dimensions, and only when some get or set changed the
                // in-memory config.
                if (config.hasChanged()) {
                        config.save();
                }
        }

        /**
         * Creates property in newCategory from the imported value when that section has it,
         * otherwise from defaultValue. An existing value in newCategory is kept, because get never
         * overwrites.
         */
        private static void addDimensionDouble(String newCategory, String imported, String property, double defaultValue) {
                double value = imported != null && config.hasKey(imported, property)
                        ? config.get(imported, property, defaultValue).getDouble() : defaultValue;
                config.get(newCategory, property, value);
        }

        /**
         * Lookup order: the prefixed key in the imported section, then the same key in the primary
         * section, then the legacy value passed in. Unlike most lookups here it never creates the
         * key, so the caller's later set decides what is stored. Example: no import and no
         * normalRainColorMode in the primary section returns the legacy rainColorMode value.
         */
        private static int getDimensionWeatherColorOption(String imported, String primaryCategory, String prefixedProperty, int legacyColorOption,
                int fallbackValue) {
                if (imported != null && config.hasKey(imported, prefixedProperty)) {
                        return getIntegerProperty(config.get(imported, prefixedProperty, fallbackValue), fallbackValue);
                }
                if (config.hasKey(primaryCategory, prefixedProperty)) {
                        return getIntegerProperty(config.get(primaryCategory, prefixedProperty, fallbackValue), fallbackValue);
                }
                return legacyColorOption;
        }

        /**
         * True only when all three RGB keys exist and at least one differs from 51. A section with
         * only red set to 80 returns false, and so does one with all three at 51.
         */
        private static boolean hasCustomLegacyColor(String category) {
                return config.hasKey(category, "red") && config.hasKey(category, "green") && config.hasKey(category, "blue")
                        && (config.get(category, "red", 51.0).getDouble() != 51.0
                        || config.get(category, "green", 51.0).getDouble() != 51.0
                        || config.get(category, "blue", 51.0).getDouble() != 51.0);
        }

        /**
         * Examples: "  Tau Ceti C " gives tau_ceti_c, and "Moon.Base!" gives moon_base, because
         * each run of other characters becomes one underscore and underscores at either end are
         * removed. Null, empty or all-symbol names give an empty string. Lowercasing with
         * Locale.ROOT keeps the result independent of the system locale.
         */
        private static String normalizeDimensionName(String dimensionName) {
                if (dimensionName == null) {
                        return "";
                }

                return dimensionName.trim()
                        .toLowerCase(Locale.ROOT)
                        .replaceAll("[^a-z0-9]+", "_")
                        .replaceAll("^_+|_+$", "");
        }

        /**
         * Builds the ordered list of sections that every lookup searches. LinkedHashSet keeps
         * insertion order and drops repeats. Example for ID -29 named Planet Mars:
         * dimension_name_planet_mars, dimension_-29, dimension_planet_mars, dimension_name_mars,
         * dimension_mars. A name that normalizes to empty yields only dimension_<id>.
         */
        private static String[] getDimensionConfigCategories(int dimId, String dimensionName) {
                Set<String> categories = new LinkedHashSet<String>();
                String normalizedDimensionName = normalizeDimensionName(dimensionName);

                if (!normalizedDimensionName.isEmpty()) {
                        categories.add("dimension_name_" + normalizedDimensionName);
                }

                // Older ID- and name-based sections are still looked up after the primary one.
                categories.add("dimension_" + dimId);
                if (!normalizedDimensionName.isEmpty()) {
                        categories.add("dimension_" + normalizedDimensionName);

                        String shortDimensionName = getShortDimensionName(normalizedDimensionName);
                        // Only names that carried the planet_ prefix get the two extra short-name
                        // sections, placed last so the full-name sections take precedence.
                        if (!shortDimensionName.equals(normalizedDimensionName)) {
                                categories.add("dimension_name_" + shortDimensionName);
                                categories.add("dimension_" + shortDimensionName);
                        }
                }

                return categories.toArray(new String[0]);
        }

        /**
         * The single section that every write goes to. It is also first in the lookup order, so a
         * saved value shadows any legacy section. Falls back to dimension_<id> when the name
         * normalizes to empty, which is also the ID section searched by lookups.
         */
        static String getPrimaryDimensionConfigCategory(int dimId, String dimensionName) {
                String normalizedDimensionName = normalizeDimensionName(dimensionName);
                if (normalizedDimensionName.isEmpty()) {
                        return "dimension_" + dimId;
                }

                return "dimension_name_" + normalizedDimensionName;
        }

        private static String getShortDimensionName(String normalizedDimensionName) {
                // Strips the "planet_" prefix, so planet_mars becomes mars.
                if (normalizedDimensionName.startsWith("planet_")) {
                        return normalizedDimensionName.substring("planet_".length());
                }

                return normalizedDimensionName;
        }

        /**
         * True when any section in the lookup order has an enabled key, even one set to false. The
         * fog handlers check this first, then getDimensionEnabled for the actual value.
         */
        private static boolean hasDimensionOverride(int dimId, String dimensionName) {
                if (config == null) {
                        return false;
                }

                for (String category : getDimensionConfigCategories(dimId, dimensionName)) {
                        if (config.hasKey(category, "enabled")) {
                                return true;
                        }
                }

                return false;
        }

        /**
         * The first section in lookup order that has an enabled key decides. A primary false
         * therefore hides a legacy true, and later sections are not consulted.
         */
        private static boolean getDimensionEnabled(int dimId, String dimensionName) {
                if (config == null) {
                        return false;
                }

                for (String category : getDimensionConfigCategories(dimId, dimensionName)) {
                        if (config.hasKey(category, "enabled")) {
                                return config.get(category, "enabled", false).getBoolean();
                        }
                }

                return false;
        }

        /**
         * Returns the property from the first section in lookup order that has the key, or null
         * when none does, so each caller picks its own fallback. The default passed to get is
         * never written, because get is only called where the key already exists.
         */
        private static Property getDimensionProperty(int dimId, String dimensionName, String property, double defaultValue) {
                if (config == null) {
                        return null;
                }

                for (String category : getDimensionConfigCategories(dimId, dimensionName)) {
                        if (config.hasKey(category, property)) {
                                return config.get(category, property, defaultValue);
                        }
                }

                return null;
        }

        /**
         * Clamps to 0..255 and scales to 0..1: 51 gives 0.2, 300 gives 1.0, and -5 gives 0.
         */
        private static float normalizeColor(Property property) {
                double value = Math.max(0.0D, Math.min(255.0D, property.getDouble()));
                return (float) (value / 255.0D);
        }

        /**
         * Walks the lookup order. The first section holding colorCustomized decides by that flag.
         * Otherwise the first section holding all three RGB keys decides by comparing them with
         * 51. Sections with neither are skipped, and no match means not customized.
         */
        private static boolean isFogColorCustomized(int dimId, String dimensionName) {
                if (config == null) {
                        return false;
                }

                for (String category : getDimensionConfigCategories(dimId, dimensionName)) {
                        if (config.hasKey(category, "colorCustomized")) {
                                return config.get(category, "colorCustomized", false).getBoolean();
                        }

                        // Sections without colorCustomized count as customized when any RGB value differs from the default.
                        if (config.hasKey(category, "red") && config.hasKey(category, "green") && config.hasKey(category, "blue")) {
                                return config.get(category, "red", 51.0).getDouble() != 51.0
                                        || config.get(category, "green", 51.0).getDouble() != 51.0
                                        || config.get(category, "blue", 51.0).getDouble() != 51.0;
                        }
                }

                return false;
        }

        /**
         * Value shown in one of the editor's RGB fields. It is the configured color once
         * customized, else the sampled native fog color, else the configured value or 51. index
         * selects the channel in the native array, 0 to 2. Example: a native channel of 0.2 gives
         * round(51.0) = 51; 0.5 gives round(127.5) = 128.
         */
        private static double getEditorColor(int dimId, String dimensionName, String key, int index) {
                if (isFogColorCustomized(dimId, dimensionName)) {
                        return getConfigValue(dimId, dimensionName, key, 51.0);
                }

                float[] nativeColor = nativeFogColors.get(dimId);
                if (nativeColor != null) {
                        return Math.round(Math.max(0.0F, Math.min(1.0F, nativeColor[index])) * 255.0F);
                }

                return getConfigValue(dimId, dimensionName, key, 51.0);
        }

        /**
         * The fallback applies when no section in the lookup order has the key.
         */
        private static double getConfigValue(int dimId, String dimensionName, String key, double fallback) {
                Property property = getDimensionProperty(dimId, dimensionName, key, fallback);
                return property == null ? fallback : property.getDouble();
        }

        /**
         * NaN or infinite values give 0; anything else clamps to 0..1, so 1.7 gives 1 and -0.3
         * gives 0.
         */
        public static double getHeatDistortionStrength(int dimensionId, String dimensionName) {
                double value = getConfigValue(dimensionId, dimensionName, "heatDistortionStrength", 0.0);
                if (Double.isNaN(value) || Double.isInfinite(value)) {
                        return 0.0;
                }

                return Math.max(0.0, Math.min(1.0, value));
        }

        /**
         * Same pattern with 1 as the fallback for a missing, NaN or infinite value, and a 0..1
         * range.
         */
        public static double getHeatDistortionBlurStrength(int dimensionId, String dimensionName) {
                double value = getConfigValue(dimensionId, dimensionName, "heatDistortionBlurStrength", 1.0);
                if (Double.isNaN(value) || Double.isInfinite(value)) {
                        return 1.0;
                }

                return Math.max(0.0, Math.min(1.0, value));
                }

        /**
         * Distance in the 0..512 range; 600 gives 512, and a missing or non-finite value gives 15.
         */
        public static double getHeatDistortionBlurStart(int dimensionId, String dimensionName) {
                double value = getConfigValue(dimensionId, dimensionName, "heatDistortionBlurStart", 15.0);
                if (Double.isNaN(value) || Double.isInfinite(value)) {
                        return 15.0;
                }

                return Math.max(0.0, Math.min(512.0, value));
        }

                /**
                 * Channel assigned in preInit and used by both sides: the client screens send
                 * settings messages, and the server sends syncs.
                 */
                public static SimpleNetworkWrapper NETWORK;

                /**
                 * Structured values of weatherMode. The tick handler and getWeatherState treat
                 * anything other than constant or randomized as off.
                 */
                public static final int WEATHER_MODE_OFF = 0;
                public static final int WEATHER_MODE_CONSTANT = 1;
                public static final int WEATHER_MODE_RANDOMIZED = 2;
                /**
                 * Values of constantWeather. They equal the WEATHER_* codes below (rain 0,
                 * lightning 1, storm 2), so getWeatherState can return a clamped constantWeather
                 * directly as a weather state.
                 */
                public static final int CONSTANT_RAIN = 0;
                public static final int CONSTANT_LIGHTNING = 1;
                public static final int CONSTANT_STORM = 2;
                public static final int RAIN_NORMAL = 0;
                public static final int RAIN_ACID = 1;
                /**
                 * Rain color source, stored per rain type: the cloud color, or a custom RGB kept
                 * as 0xRRGGBB.
                 */
                public static final int RAIN_COLOR_CLOUDS = 0;
                public static final int RAIN_COLOR_CUSTOM = 1;
				public static final int RAIN_STYLE_MINECRAFT = 0;
				public static final int RAIN_STYLE_VARIED = 1;
                /**
                 * Rain directions, indexed like the four direction buttons: Vertical, 45 deg, 90
                 * deg, Upward.
                 */
                public static final int RAIN_DIRECTION_NORMAL = 0;
                public static final int RAIN_DIRECTION_SIDEWAYS = 1;
                public static final int RAIN_DIRECTION_SIDEWAYS_90 = 2;
                public static final int RAIN_DIRECTION_UPWARD = 3;
                /**
                 * White. Custom colors are masked to 24 bits wherever they are stored, so the top
                 * byte never matters.
                 */
                public static final int DEFAULT_CUSTOM_RAIN_COLOR = 0xFFFFFF;
                /**
                 * Default thickness on the 0..10 scale used by the clamps and the weather screen.
                 */
                public static final int DEFAULT_RAIN_THICKNESS = 2;
                /**
                 * Weather states returned by getWeatherState. -1 is clear. 0 and 2 are shared with
                 * WEATHER_ACID_RAIN and WEATHER_STORM, so randomized weather is always clear, rain
                 * or storm, never lightning alone.
                 */
                public static final int RANDOM_CLEAR = -1;
                public static final int RANDOM_RAIN = 0;
                public static final int RANDOM_STORM = 2;
                /**
                 * WEATHER_OFF and WEATHER_ACID_RAIN are both 0. The world tick treats state 0 as
                 * raining, and clear weather is -1, not WEATHER_OFF.
                 */
                public static final int WEATHER_OFF = 0;
                public static final int WEATHER_LIGHTNING = 1;
                public static final int WEATHER_ACID_RAIN = 0;
                public static final int WEATHER_STORM = 2;
                /**
                 * Shared generator used only for choosing the lightning target and position.
                 * Weather state itself comes from freshly seeded Random instances, so every tick
                 * of a slot agrees.
                 */
                private static final Random weatherRandom = new Random();
                /**
                 * World time of the last pressure hit per player UUID, so several pressure events
                 * in the same tick damage a player only once.
                 */
                private static final Map<UUID, Long> pressureDamageTicks = new HashMap<UUID, Long>();

                /**
                 * Registry names accepted for each armor slot. hasPressureArmorPiece compares the
                 * full namespace:path string exactly, so a misspelt entry simply never matches.
                 */
                private static final String[] PRESSURE_HEAD_ITEMS = {
                        "galaxyspace:space_suit_head", "galaxyspace:space_suit_light_head", "ic2:quantum_helmet",
                        "extraplanets:tier2_space_suit_helmet", "extraplanets:tier3_space_suit_helmet", "extraplanets:tier4_space_suit_helmet"
                };
                private static final String[] PRESSURE_CHEST_ITEMS = {
                        "galaxyspace:space_suit_chest", "galaxyspace:space_suit_light_chest", "ic2:quantum_chestplate",
                        "extraplanets:tier2_space_suit_chest", "extraplanets:tier2_space_suit_jetpack_chest",
                        "extraplanets:tier3_space_suit_chest", "extraplanets:tier3_space_suit_jetpack_chest",
                        "extraplanets:tier4_space_suit_chest", "extraplanets:tier4_space_suit_jetpack_chest"
                };
                private static final String[] PRESSURE_LEG_ITEMS = {
                        "galaxyspace:space_suit_legs", "galaxyspace:space_suit_light_legs", "ic2:quantum_leggings",
                        "extraplanets:tier2_space_suit_legings", "extraplanets:tier3_space_suit_legings", "extraplanets:tier4_space_suit_legings"
                };
                private static final String[] PRESSURE_FEET_ITEMS = {
                        "galaxyspace:space_suit_feet", "galaxyspace:space_suit_light_feet", "ic2:quantum_boots",
                        "extraplanets:tier2_space_suit_boots", "extraplanets:tier2_space_suit_gravity_boots",
                        "extraplanets:tier3_space_suit_boots", "extraplanets:tier3_space_suit_gravity_boots",
                        "extraplanets:tier4_space_suit_boots", "extraplanets:tier4_space_suit_gravity_boots"
                };

                /**
                 * Server-side subscriber. Each world tick it runs weather, acid damage and
                 * lightning; on login and on dimension change it syncs settings; and it cancels
                 * the named pressure event when the override handles it.
                 */
                public static class ServerWeatherHandler {

                        @SubscribeEvent
                        public void onWorldTick(TickEvent.WorldTickEvent event) {
                                // Runs once per tick per server world, in the END phase; client
                                // worlds and the START phase return here.
                                if (event.side != Side.SERVER || event.phase != TickEvent.Phase.END || !(event.world instanceof WorldServer)) {
                                        return;
                                }

                                WorldServer world = (WorldServer) event.world;
                                // Worlds without a provider or dimension type are skipped, since
                                // both the ID and the name come from them.
                                if (world.field_73011_w == null || world.field_73011_w.func_186058_p() == null) {
                                        return;
                                }

                                int dimId = world.field_73011_w.getDimension();
                                String dimensionName = world.field_73011_w.func_186058_p().func_186065_b();
                                // The config is read again every tick, so a saved change takes
                                // effect on the next tick without a restart.
                                int mode = getDimensionInt(dimId, dimensionName, "weatherMode", WEATHER_MODE_OFF);
                                if (mode == WEATHER_MODE_OFF) {
                                        return;
                                }

                                // 0 is a valid interval and means once per second in the modulo
                                // tests below.
                                int intervalSeconds = Math.max(0, Math.min(5, getDimensionInt(dimId, dimensionName, "weatherIntervalSeconds", 5)));
                                int constantWeather = getDimensionInt(dimId, dimensionName, "constantWeather", CONSTANT_RAIN);
                                int rainType = getDimensionInt(dimId, dimensionName, "rainType", RAIN_NORMAL);
                                // World time drives both the slot choice and the periodic damage
                                // and lightning ticks.
                                long time = world.func_82737_E();
                                // The same inputs give the same state on every tick of a slot; see
                                // getWeatherState.
                                int globalWeather = getWeatherState(mode, constantWeather, dimId, intervalSeconds, time);
                                // raining covers states 0 and 2 and thundering covers 1 and 2, so
                                // a storm does both, and randomized clear (-1) does neither.
                                boolean raining = globalWeather == WEATHER_ACID_RAIN || globalWeather == WEATHER_STORM;
                                boolean thundering = globalWeather == WEATHER_LIGHTNING || globalWeather == WEATHER_STORM;
                                // Acid damage applies only on ticks where time is a multiple of
                                // the interval in ticks: 5 seconds gives 100 ticks, 0 gives 20.
                                // Normal rain never damages.
                                boolean applyAcidDamage = raining && rainType == RAIN_ACID
                                        && time % ((intervalSeconds == 0 ? 1 : intervalSeconds) * 20L) == 0L;
                                int lightningIntervalSeconds = Math.max(0, Math.min(5,
                                    getDimensionInt(dimId, dimensionName, "lightningIntervalSeconds", 5)));
                                // Example: 3 seconds gives 60 ticks, so lightning fires at world
                                // times 60, 120, 180 while thundering.
                                long lightningIntervalTicks = (lightningIntervalSeconds == 0 ? 1
                                    : lightningIntervalSeconds) * 20L;
                                boolean strikeLightning = thundering && time % lightningIntervalTicks == 0L;
                                // Most ticks end here, before the player loop.
                                if (!applyAcidDamage && !strikeLightning) {
                                        return;
                                }

                                List<EntityPlayer> lightningTargets = new ArrayList<EntityPlayer>();
                                // Players for which func_175149_v returns true are neither
                                // lightning targets nor damaged.
                                for (EntityPlayer player : world.field_73010_i) {
                                        if (player.func_175149_v()) {
                                                continue;
                                        }

                                        // Every other player in the world is a possible lightning
                                        // target, whatever their sky exposure.
                                        if (strikeLightning) {
                                                lightningTargets.add(player);
                                        }

                                        // Acid damage needs the acid tick, func_184812_l_ to be
                                        // false for the player, and func_175678_i to be true for
                                        // the block position returned by func_177984_a.
                                        if (applyAcidDamage && !player.func_184812_l_() && world.func_175678_i(player.func_180425_c().func_177984_a())) {
                                                // Read per player from the config. 0 disables damage
                                                // and values above 20 count as 20; 3 half-hearts
                                                // gives 1.5 damage points.
                                                int halfHearts = Math.max(0, Math.min(20, getDimensionInt(dimId, dimensionName, "acidDamageHalfHearts", 1)));
                                                if (halfHearts > 0) {
                                                        float damage = halfHearts * 0.5F;
                                                        // A new DamageSource named dimfog_acid_rain, with
                                                        // func_76348_h applied, is built for each hit.
                                                        player.func_70097_a(new DamageSource("dimfog_acid_rain").func_76348_h(), damage);
                                                }
                                        }
                                }

                                // One bolt per lightning tick for the whole world, placed near one
                                // randomly chosen eligible player, not one per player.
                                if (strikeLightning && !lightningTargets.isEmpty()) {
                                        EntityPlayer target = lightningTargets.get(weatherRandom.nextInt(lightningTargets.size()));
                                        // Random angle and a horizontal distance of 24 to 48
                                        // blocks from the target; the bolt's y comes from
                                        // func_175645_m at that column.
                                        double angle = weatherRandom.nextDouble() * Math.PI * 2.0D;
                                        double distance = 24.0D + weatherRandom.nextDouble() * 24.0D;
                                        double x = target.field_70165_t + Math.cos(angle) * distance;
                                        double z = target.field_70161_v + Math.sin(angle) * distance;
                                        int y = world.func_175645_m(new BlockPos(x, target.field_70163_u, z)).func_177956_o();
                                        world.func_72942_c(new EntityLightningBolt(world, x, y, z, true));
                                }
                        }

                        /**
                         * Sends the current settings for the player's dimension, so the client can
                         * render weather and show the pressure rules. Only EntityPlayerMP
                         * instances are synced.
                         */
                        @SubscribeEvent
                        public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
                                if (event.player instanceof EntityPlayerMP) {
                                        syncWeatherToPlayer((EntityPlayerMP) event.player);
                                        syncPressureToPlayer((EntityPlayerMP) event.player);
                                }
                        }

                        /**
                         * GalaxySpace core's PressureEvent is matched by class name, so this needs
                         * no compile-time dependency on that library. Canceling it stops the
                         * native pressure damage.
                         */
                        @SubscribeEvent
                        public void onPressure(EntityEvent event) {
                                // Only this one event class is handled; every other EntityEvent
                                // passes untouched. Cancelling happens only when
                                // handleGalaxySpacePressureEvent returns true, so with the
                                // override off the native damage still runs.
                                if (event.getClass().getName().equals("asmodeuscore.core.event.PressureEvent")
                                        && handleGalaxySpacePressureEvent(event)) {
                                        event.setCanceled(true);
                                }
                        }

                        /**
                         * Settings are per dimension, so a dimension change resends those of the
                         * new dimension.
                         */
                        @SubscribeEvent
                        public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
                                if (event.player instanceof EntityPlayerMP) {
                                        syncWeatherToPlayer((EntityPlayerMP) event.player);
                                        syncPressureToPlayer((EntityPlayerMP) event.player);
                                }
                        }
                }

                /**
                 * Reads through the category lookup and rounds to int. The default is used when no
                 * section has the key, or when the value is NaN or infinite.
                 */
                private static int getDimensionInt(int dimId, String dimensionName, String property, int defaultValue) {
                        Property prop = getDimensionProperty(dimId, dimensionName, property, defaultValue);
                        return prop == null ? defaultValue : getIntegerProperty(prop, defaultValue);
                }

		/**
		 * Reads the value as a double and rounds half up, so 2.5 gives 3 and -2.5 gives -2. Text
		 * that doesn't parse falls back to the default through getDouble(defaultValue).
		 */
		private static int getIntegerProperty(Property property, int defaultValue) {
			double value = property.getDouble(defaultValue);
			if (Double.isNaN(value) || Double.isInfinite(value)) {
				return defaultValue;
			}

			return (int) Math.round(value);
		}

                /**
                 * Called with the event object from onPressure. The entity is fetched through a
                 * public getEntity method found by reflection. Returns true when the event should
                 * be cancelled; any reflection or runtime failure, or a non-player entity, gives
                 * false.
                 */
                public static boolean handleGalaxySpacePressureEvent(Object event) {
                        if (event == null) {
                                return false;
                        }

                        try {
                                // getMethod finds public methods, including inherited ones, so
                                // getEntity may be declared on a superclass of the event.
                                Object entity = event.getClass().getMethod("getEntity").invoke(event);
                                if (!(entity instanceof EntityPlayerMP)) {
                                        return false;
                                }

                                return handlePressureOverride((EntityPlayerMP) entity);
                        } catch (ReflectiveOperationException | RuntimeException ignored) {
                                // The event has no usable getEntity method.
                                return false;
                        }
                }

                /**
                 * Returns false, leaving the native damage alone, when the player, world or
                 * provider is missing or the override is off. Otherwise it returns true, which
                 * cancels the native event. It applies this mod's own damage only when the player
                 * is unprotected and hasn't already been hit at this world time.
                 */
                public static boolean handlePressureOverride(EntityPlayerMP player) {
                        if (player == null || player.field_70170_p == null || player.field_70170_p.field_73011_w == null) {
                                return false;
                        }

                        String dimensionName = player.field_70170_p.field_73011_w.func_186058_p().func_186065_b();
                        int dimId = player.field_71093_bK;
                        if (!getDimensionBoolean(dimId, dimensionName, "pressureOverride", false)) {
                                return false;
                        }

                        // Players exempted by these checks, or wearing a full suit, still get
                        // true, so the native damage is cancelled for them as well.
                        if (player.func_184812_l_() || player.func_175149_v() || hasFullPressureSuit(player)) {
                                return true;
                        }

                        long worldTime = player.field_70170_p.func_82737_E();
                        UUID playerId = player.func_110124_au();
                        // put stores the current time and returns the previous one in one step. A
                        // second event at the same world time returns before any damage.
                        Long previousTick = pressureDamageTicks.put(playerId, worldTime);
                        if (previousTick != null && previousTick.longValue() == worldTime) {
                                return true;
                        }

                        if (getDimensionBoolean(dimId, dimensionName, "pressureInstantKill", false)) {
                                // Float.MAX_VALUE as damage exceeds any finite health value; the
                                // DamageSource is named dimfog_pressure.
                                player.func_70097_a(new DamageSource("dimfog_pressure").func_76348_h(), Float.MAX_VALUE);
                                return true;
                        }

                        // Same 0..20 clamp and half-heart conversion as acid damage; 0 cancels the
                        // native damage without applying any.
                        int halfHearts = Math.max(0, Math.min(20, getDimensionInt(dimId, dimensionName,
                            "pressureDamageHalfHearts", 1)));
                        if (halfHearts > 0) {
                                player.func_70097_a(new DamageSource("dimfog_pressure").func_76348_h(), halfHearts * 0.5F);
                        }
                        return true;
                }

                /**
                 * Boolean counterpart of getDimensionInt: the first section in lookup order that
                 * has the key decides. The default is returned when config is null or no section
                 * has the key.
                 */
                private static boolean getDimensionBoolean(int dimId, String dimensionName, String property, boolean defaultValue) {
                        if (config == null) {
                                return defaultValue;
                        }

                        for (String category : getDimensionConfigCategories(dimId, dimensionName)) {
                                if (config.hasKey(category, property)) {
                                        return config.get(category, property, defaultValue).getBoolean();
                                }
                        }

                        return defaultValue;
                }

                /**
                 * All four slots must pass, each by registry name or by the interface check. One
                 * missing or unapproved piece makes the whole suit fail.
                 */
                private static boolean hasFullPressureSuit(EntityPlayer player) {
                        boolean head = hasPressureArmorPiece(player, EntityEquipmentSlot.HEAD, PRESSURE_HEAD_ITEMS)
                            || hasPressureSuitInterface(player, EntityEquipmentSlot.HEAD);
                        boolean chest = hasPressureArmorPiece(player, EntityEquipmentSlot.CHEST, PRESSURE_CHEST_ITEMS)
                            || hasPressureSuitInterface(player, EntityEquipmentSlot.CHEST);
                        boolean legs = hasPressureArmorPiece(player, EntityEquipmentSlot.LEGS, PRESSURE_LEG_ITEMS)
                            || hasPressureSuitInterface(player, EntityEquipmentSlot.LEGS);
                        boolean feet = hasPressureArmorPiece(player, EntityEquipmentSlot.FEET, PRESSURE_FEET_ITEMS)
                            || hasPressureSuitInterface(player, EntityEquipmentSlot.FEET);
                        return head && chest && legs && feet;
                }

                /**
                 * The interface is looked up by name on each call, so the check returns false when
                 * that class is absent at runtime instead of failing at class load.
                 */
                private static boolean hasPressureSuitInterface(EntityPlayer player, EntityEquipmentSlot slot) {
                        ItemStack stack = player.func_184582_a(slot);
                        if (stack.func_190926_b()) {
                                return false;
                        }

                        try {
                                Class<?> pressureSuit = Class.forName("com.mjr.extraplanets.api.item.IPressureSuit");
                                return pressureSuit.isInstance(stack.func_77973_b());
                        } catch (ClassNotFoundException ignored) {
                                return false;
                        }
                }

                /**
                 * Empty stacks and items without a registry name never match.
                 */
                private static boolean hasPressureArmorPiece(EntityPlayer player, EntityEquipmentSlot slot, String[] acceptedItems) {
                        ItemStack stack = player.func_184582_a(slot);
                        if (stack.func_190926_b()) {
                                return false;
                        }

                        ResourceLocation registryName = ForgeRegistries.ITEMS.getKey(stack.func_77973_b());
                        if (registryName == null) {
                                return false;
                        }

                        String modItemName = registryName.toString();
                        for (String acceptedItem : acceptedItems) {
                                if (acceptedItem.equals(modItemName)) {
                                        return true;
                                }
                        }

                        return false;
                }

                /**
                 * Constant mode returns constantWeather clamped to 0..2, which doubles as a
                 * WEATHER_* code. Randomized mode splits time into slots of the interval (0 counts
                 * as 1 second) and seeds a new Random from dimension and slot. Every tick of a
                 * slot, and any caller passing the same values, gets the same roll: 0-49 clear,
                 * 50-74 rain, 75-99 storm. Any other mode is clear.
                 */
                static int getWeatherState(int mode, int constantWeather, int dimId, int intervalSeconds, long time) {
                        if (mode == WEATHER_MODE_OFF) {
                                return RANDOM_CLEAR;
                        }
                        if (mode == WEATHER_MODE_CONSTANT) {
                                return Math.max(WEATHER_OFF, Math.min(WEATHER_STORM, constantWeather));
                        }
                        if (mode != WEATHER_MODE_RANDOMIZED) {
                                return RANDOM_CLEAR;
                        }

                        int interval = Math.max(0, Math.min(5, intervalSeconds));
                        // Example: interval 5 gives 100-tick slots, so time 1234 falls in slot 12,
                        // and times 1200 to 1299 share one roll.
                        long ticks = interval == 0 ? 20L : interval * 20L;
                        long slot = time / ticks;
                        // The dimension ID fills the high 32 bits and is XORed with the slot times
                        // a fixed constant, so the seed changes with both dimension and slot.
                        long seed = ((long) dimId << 32) ^ (slot * -7046029254386353131L);
                        int roll = new Random(seed).nextInt(100);
                        if (roll < 50) {
                                return RANDOM_CLEAR;
                        }
                        if (roll < 75) {
                                return RANDOM_RAIN;
                        }

                        return RANDOM_STORM;
                }

                /**
                 * Same slotting as getWeatherState but with a different multiplier. Returns +1 or
                 * -1, fixed for every tick of a slot and dimension.
                 */
                static double getRandomizedRainDirectionSign(int dimId, int intervalSeconds, long time) {
                        int interval = Math.max(0, Math.min(5, intervalSeconds));
                        long ticks = interval == 0 ? 20L : interval * 20L;
                        long slot = time / ticks;
                        long seed = ((long) dimId << 32) ^ (slot * -3335678366873096957L);
                        return new Random(seed).nextBoolean() ? 1.0D : -1.0D;
                }

                /**
                 * Server side of the weather screen's Save. It checks permission, clamps every
                 * field, writes the dimension section named by the message, saves the file and
                 * broadcasts a sync to that dimension's players. The target section comes from the
                 * message's ID and name, not from where the sender stands.
                 */
                private static void applyWeatherSettingsFromClient(final EntityPlayerMP player, final WeatherSettingsMessage message) {
                        WorldServer world = player.func_71121_q();
                        if (world == null) {
                                return;
                        }

                        // The config edits and network sends run inside this Runnable, passed to
                        // the world's func_152344_a rather than done directly in the network
                        // handler.
                        world.func_152344_a(new Runnable() {
                                @Override
                                public void run() {
                                        MinecraftServer server = world.func_73046_m();
                                        // A refused player is sent the stored settings again,
                                        // which replaces the values their screen already applied
                                        // locally before sending.
                                        if (!canChangeServerSettings(server, player)) {
                                                player.func_145747_a(new TextComponentString("You need operator permission to change dimension weather."));
                                                syncWeatherToPlayer(player);
                                                return;
                                        }

                                        // Written to the primary section only, so the values
                                        // shadow any legacy section from now on.
                                        String category = getPrimaryDimensionConfigCategory(message.dimensionId, message.dimensionName);
                                        // These clamps mirror the ones in
                                        // addRegisteredDimensionConfigEntries, so a client can't
                                        // store out-of-range values through the network.
                                        int mode = Math.max(WEATHER_MODE_OFF, Math.min(WEATHER_MODE_RANDOMIZED, message.mode));
                                        int constantWeather = Math.max(CONSTANT_RAIN, Math.min(CONSTANT_STORM, message.constantWeather));
                                        int rainType = Math.max(RAIN_NORMAL, Math.min(RAIN_ACID, message.rainType));
                                        int normalRainColorMode = Math.max(RAIN_COLOR_CLOUDS,
                                            Math.min(RAIN_COLOR_CUSTOM, message.normalRainColorMode));
                                        int customNormalRainColor = message.customNormalRainColor & 0xFFFFFF;
                                        int acidRainColorMode = Math.max(RAIN_COLOR_CLOUDS,
                                            Math.min(RAIN_COLOR_CUSTOM, message.acidRainColorMode));
                                        int customAcidRainColor = message.customAcidRainColor & 0xFFFFFF;
                                        int interval = Math.max(0, Math.min(5, message.intervalSeconds));
                                        int lightningInterval = Math.max(0, Math.min(5, message.lightningIntervalSeconds));
                                        int damage = Math.max(0, Math.min(20, message.damageHalfHearts));
                                        int rainThickness = Math.max(0, Math.min(10, message.rainThickness));
                                        int rainDirection = Math.max(RAIN_DIRECTION_NORMAL, Math.min(RAIN_DIRECTION_UPWARD, message.rainDirection));
                                        int normalRainStyle = Math.max(RAIN_STYLE_MINECRAFT, Math.min(RAIN_STYLE_VARIED, message.normalRainStyle));
                                        int acidRainStyle = Math.max(RAIN_STYLE_MINECRAFT, Math.min(RAIN_STYLE_VARIED, message.acidRainStyle));
                                        config.get(category, "weatherMode", WEATHER_MODE_OFF).set(mode);
                                        config.get(category, "constantWeather", CONSTANT_RAIN).set(constantWeather);
                                        config.get(category, "rainType", RAIN_NORMAL).set(rainType);
                                        config.get(category, "normalRainColorMode", RAIN_COLOR_CLOUDS).set(normalRainColorMode);
                                        config.get(category, "customNormalRainColor", DEFAULT_CUSTOM_RAIN_COLOR).set(customNormalRainColor);
                                        config.get(category, "acidRainColorMode", RAIN_COLOR_CLOUDS).set(acidRainColorMode);
                                        config.get(category, "customAcidRainColor", DEFAULT_CUSTOM_RAIN_COLOR).set(customAcidRainColor);
                                        config.get(category, "weatherIntervalSeconds", 5).set(interval);
                                        config.get(category, "lightningIntervalSeconds", 5).set(lightningInterval);
                                        config.get(category, "acidDamageHalfHearts", 1).set(damage);
                                        config.get(category, "rainThickness", DEFAULT_RAIN_THICKNESS).set(rainThickness);
                                        config.get(category, "rainDirection", RAIN_DIRECTION_NORMAL).set(rainDirection);
                                        config.get(category, "normalRainStyle", RAIN_STYLE_MINECRAFT).set(normalRainStyle);
                                        config.get(category, "acidRainStyle", RAIN_STYLE_VARIED).set(acidRainStyle);
                                        config.save();

                                        // The sync carries the clamped values rather than the raw
                                        // message, so each client ends up with what the file
                                        // holds.
                                        WeatherSyncMessage sync = new WeatherSyncMessage(message.dimensionId, mode, constantWeather, rainType,
                                            normalRainColorMode, customNormalRainColor, acidRainColorMode, customAcidRainColor,
                                                interval, lightningInterval, damage, rainThickness, normalRainStyle, acidRainStyle, rainDirection);
                                        // Only players in the edited dimension get the sync;
                                        // others receive these values on their next login or
                                        // dimension change.
                                        NETWORK.sendToDimension(sync, message.dimensionId);
                                        player.func_145747_a(new TextComponentString("Dimension weather settings saved."));
                                }
                        });
                }

                /**
                 * Sends the weather settings of the dimension the player is in, then the pressure
                 * settings for the same dimension. Returns silently when the player, world or
                 * provider is missing.
                 */
                private static void syncWeatherToPlayer(EntityPlayerMP player) {
                        if (player == null || player.field_70170_p == null || player.field_70170_p.field_73011_w == null) {
                                return;
                        }

                        int dimId = player.field_71093_bK;
                        String dimensionName = player.field_70170_p.field_73011_w.func_186058_p().func_186065_b();
                        // Every value is read through the lookup order, so legacy sections still
                        // supply values the primary section lacks.
                        NETWORK.sendTo(new WeatherSyncMessage(dimId,
                                getDimensionInt(dimId, dimensionName, "weatherMode", WEATHER_MODE_OFF),
                                getDimensionInt(dimId, dimensionName, "constantWeather", CONSTANT_RAIN),
                                getDimensionInt(dimId, dimensionName, "rainType", RAIN_NORMAL),
                                getDimensionInt(dimId, dimensionName, "normalRainColorMode", RAIN_COLOR_CLOUDS),
                                getDimensionInt(dimId, dimensionName, "customNormalRainColor", DEFAULT_CUSTOM_RAIN_COLOR),
                                getDimensionInt(dimId, dimensionName, "acidRainColorMode", RAIN_COLOR_CLOUDS),
                                getDimensionInt(dimId, dimensionName, "customAcidRainColor", DEFAULT_CUSTOM_RAIN_COLOR),
                                getDimensionInt(dimId, dimensionName, "weatherIntervalSeconds", 5),
                                getDimensionInt(dimId, dimensionName, "lightningIntervalSeconds", 5),
                                getDimensionInt(dimId, dimensionName, "acidDamageHalfHearts", 1),
                                getDimensionInt(dimId, dimensionName, "rainThickness", DEFAULT_RAIN_THICKNESS),
                                getDimensionInt(dimId, dimensionName, "normalRainStyle", RAIN_STYLE_MINECRAFT),
                                getDimensionInt(dimId, dimensionName, "acidRainStyle", RAIN_STYLE_VARIED),
                                getDimensionInt(dimId, dimensionName, "rainDirection", RAIN_DIRECTION_NORMAL)), player);
                        NETWORK.sendTo(new PressureSyncMessage(dimId, dimensionName,
                                getDimensionBoolean(dimId, dimensionName, "pressureOverride", false),
                                getDimensionBoolean(dimId, dimensionName, "pressureInstantKill", false),
                                getDimensionInt(dimId, dimensionName, "pressureDamageHalfHearts", 1)), player);
                }

                /**
                 * Same flow as the weather counterpart, for the three pressure keys. The booleans
                 * are stored as sent; damage is clamped to 0..20.
                 */
                private static void applyPressureSettingsFromClient(final EntityPlayerMP player, final PressureSettingsMessage message) {
                        WorldServer world = player.func_71121_q();
                        if (world == null) {
                                return;
                        }

                        world.func_152344_a(new Runnable() {
                                @Override
                                public void run() {
                                        MinecraftServer server = world.func_73046_m();
                                        if (!canChangeServerSettings(server, player)) {
                                                player.func_145747_a(new TextComponentString("You need operator permission to change pressure settings."));
                                                syncPressureToPlayer(player);
                                                return;
                                        }

                                        String category = getPrimaryDimensionConfigCategory(message.dimensionId, message.dimensionName);
                                        int damage = Math.max(0, Math.min(20, message.damageHalfHearts));
                                        config.get(category, "pressureOverride", false).set(message.overridePressure);
                                        config.get(category, "pressureInstantKill", false).set(message.instantKill);
                                        config.get(category, "pressureDamageHalfHearts", 1).set(damage);
                                        config.save();

                                        // The sync uses the clamped damage, so the clients agree
                                        // with the file.
                                        PressureSyncMessage sync = new PressureSyncMessage(message.dimensionId, message.dimensionName,
                                            message.overridePressure, message.instantKill, damage);
                                        NETWORK.sendToDimension(sync, message.dimensionId);
                                        player.func_145747_a(new TextComponentString("Dimension pressure settings saved."));
                                }
                        });
                }

                /**
                 * Allowed when func_70003_b, called with 2 and the command name startweaker,
                 * returns true. Otherwise allowed only when func_71262_S returns false and the
                 * name from func_71214_G equals the player's name.
                 */
                private static boolean canChangeServerSettings(MinecraftServer server, EntityPlayerMP player) {
                        if (player.func_70003_b(2, "startweaker")) {
                                return true;
                        }

                        // On an integrated server the owner of the world may always change its settings.
                        String owner = server.func_71262_S() ? null : server.func_71214_G();
                        return owner != null && owner.equals(player.func_70005_c_());
                }

                /**
                 * Pressure-only sync, used when a pressure request is refused and on login and
                 * dimension change.
                 */
                private static void syncPressureToPlayer(EntityPlayerMP player) {
                        if (player == null || player.field_70170_p == null || player.field_70170_p.field_73011_w == null) {
                                return;
                        }

                        int dimId = player.field_71093_bK;
                        String dimensionName = player.field_70170_p.field_73011_w.func_186058_p().func_186065_b();
                        NETWORK.sendTo(new PressureSyncMessage(dimId, dimensionName,
                            getDimensionBoolean(dimId, dimensionName, "pressureOverride", false),
                            getDimensionBoolean(dimId, dimensionName, "pressureInstantKill", false),
                            getDimensionInt(dimId, dimensionName, "pressureDamageHalfHearts", 1)), player);
                }

                /**
                 * Client-to-server pressure request. toBytes and fromBytes must keep the same
                 * field order, because the buffer carries no field tags: int ID, UTF-8 name, two
                 * booleans, int damage.
                 */
                public static class PressureSettingsMessage implements IMessage {

                        private int dimensionId;
                        private String dimensionName;
                        private boolean overridePressure;
                        private boolean instantKill;
                        private int damageHalfHearts;

                        /**
                         * No-argument constructor required so the network code can create an
                         * instance before calling fromBytes.
                         */
                        public PressureSettingsMessage() {
                        }

                        public PressureSettingsMessage(int dimensionId, String dimensionName, boolean overridePressure,
                                        boolean instantKill, int damageHalfHearts) {
                                this.dimensionId = dimensionId;
                                this.dimensionName = dimensionName;
                                this.overridePressure = overridePressure;
                                this.instantKill = instantKill;
                                this.damageHalfHearts = damageHalfHearts;
                        }

                        @Override
                        public void fromBytes(ByteBuf buf) {
                                this.dimensionId = buf.readInt();
                                this.dimensionName = ByteBufUtils.readUTF8String(buf);
                                this.overridePressure = buf.readBoolean();
                                this.instantKill = buf.readBoolean();
                                this.damageHalfHearts = buf.readInt();
                        }

                        @Override
                        public void toBytes(ByteBuf buf) {
                                buf.writeInt(this.dimensionId);
                                ByteBufUtils.writeUTF8String(buf, this.dimensionName);
                                buf.writeBoolean(this.overridePressure);
                                buf.writeBoolean(this.instantKill);
                                buf.writeInt(this.damageHalfHearts);
                        }

                        public static class Handler implements IMessageHandler<PressureSettingsMessage, IMessage> {
                                @Override
                                public IMessage onMessage(PressureSettingsMessage message, MessageContext ctx) {
                                        // The sending player, taken from the server-side handler
                                        // context; returning null sends no reply.
                                        EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
                                        applyPressureSettingsFromClient(player, message);
                                        return null;
                                }
                        }
                }

                /**
                 * Server-to-client copy of one dimension's pressure settings, with the same byte
                 * layout as the request.
                 */
                public static class PressureSyncMessage implements IMessage {

                        private int dimensionId;
                        private String dimensionName;
                        private boolean overridePressure;
                        private boolean instantKill;
                        private int damageHalfHearts;

                        public PressureSyncMessage() {
                        }

                        public PressureSyncMessage(int dimensionId, String dimensionName, boolean overridePressure,
                                        boolean instantKill, int damageHalfHearts) {
                                this.dimensionId = dimensionId;
                                this.dimensionName = dimensionName;
                                this.overridePressure = overridePressure;
                                this.instantKill = instantKill;
                                this.damageHalfHearts = damageHalfHearts;
                        }

                        @Override
                        public void fromBytes(ByteBuf buf) {
                                this.dimensionId = buf.readInt();
                                this.dimensionName = ByteBufUtils.readUTF8String(buf);
                                this.overridePressure = buf.readBoolean();
                                this.instantKill = buf.readBoolean();
                                this.damageHalfHearts = buf.readInt();
                        }

                        @Override
                        public void toBytes(ByteBuf buf) {
                                buf.writeInt(this.dimensionId);
                                ByteBufUtils.writeUTF8String(buf, this.dimensionName);
                                buf.writeBoolean(this.overridePressure);
                                buf.writeBoolean(this.instantKill);
                                buf.writeInt(this.damageHalfHearts);
                        }

                        public static class Handler implements IMessageHandler<PressureSyncMessage, IMessage> {
                                @Override
                                public IMessage onMessage(PressureSyncMessage message, MessageContext ctx) {
                                        // Raw values go straight to the proxy; the server has
                                        // already clamped the damage.
                                        proxy.receivePressureSettings(
                                            message.dimensionId,
                                            message.dimensionName,
                                            message.overridePressure,
                                            message.instantKill,
                                            message.damageHalfHearts);
                                        return null;
                                }
                        }
                }

                /**
                 * Client-to-server weather request: an int ID, the UTF-8 dimension name, then
                 * fourteen ints in a fixed order. The server clamps every value on arrival.
                 */
                public static class WeatherSettingsMessage implements IMessage {

                        private int dimensionId;
                        private String dimensionName;
                        private int mode;
                        private int constantWeather;
                        private int rainType;
                        private int normalRainColorMode;
                        private int customNormalRainColor;
                        private int acidRainColorMode;
                        private int customAcidRainColor;
                        private int intervalSeconds;
                    private int lightningIntervalSeconds;
                        private int damageHalfHearts;
                    private int rainThickness;
						private int normalRainStyle;
						private int acidRainStyle;
                        private int rainDirection;

                        /**
                         * No-argument constructor for the network code, filled by fromBytes.
                         */
                        public WeatherSettingsMessage() {
                        }

                        public WeatherSettingsMessage(int dimensionId, String dimensionName, int mode, int constantWeather, int rainType,
                                int normalRainColorMode, int customNormalRainColor,
                                int acidRainColorMode, int customAcidRainColor, int intervalSeconds, int lightningIntervalSeconds,
                                int damageHalfHearts, int rainThickness, int normalRainStyle, int acidRainStyle, int rainDirection) {
                                this.dimensionId = dimensionId;
                                this.dimensionName = dimensionName;
                                this.mode = mode;
                                this.constantWeather = constantWeather;
                                this.rainType = rainType;
                                this.normalRainColorMode = normalRainColorMode;
                                this.customNormalRainColor = customNormalRainColor;
                                this.acidRainColorMode = acidRainColorMode;
                                this.customAcidRainColor = customAcidRainColor;
                                this.intervalSeconds = intervalSeconds;
                                this.lightningIntervalSeconds = lightningIntervalSeconds;
                                this.damageHalfHearts = damageHalfHearts;
                                this.rainThickness = rainThickness;
                                this.normalRainStyle = normalRainStyle;
                                this.acidRainStyle = acidRainStyle;
                                this.rainDirection = rainDirection;
                        }

                        @Override
                        public void fromBytes(ByteBuf buf) {
                                // Reads must follow toBytes exactly; swapping two lines would
                                // shift every later value into the wrong field.
                                this.dimensionId = buf.readInt();
                                this.dimensionName = ByteBufUtils.readUTF8String(buf);
                                this.mode = buf.readInt();
                                this.constantWeather = buf.readInt();
                                this.rainType = buf.readInt();
                                this.normalRainColorMode = buf.readInt();
                                this.customNormalRainColor = buf.readInt();
                                this.acidRainColorMode = buf.readInt();
                                this.customAcidRainColor = buf.readInt();
                                this.intervalSeconds = buf.readInt();
                                this.lightningIntervalSeconds = buf.readInt();
                                this.damageHalfHearts = buf.readInt();
                                this.rainThickness = buf.readInt();
                                this.normalRainStyle = buf.readInt();
                                this.acidRainStyle = buf.readInt();
                                this.rainDirection = buf.readInt();
                        }

                        @Override
                        public void toBytes(ByteBuf buf) {
                                buf.writeInt(this.dimensionId);
                                ByteBufUtils.writeUTF8String(buf, this.dimensionName);
                                buf.writeInt(this.mode);
                                buf.writeInt(this.constantWeather);
                                buf.writeInt(this.rainType);
                                buf.writeInt(this.normalRainColorMode);
                                buf.writeInt(this.customNormalRainColor);
                                buf.writeInt(this.acidRainColorMode);
                                buf.writeInt(this.customAcidRainColor);
                                buf.writeInt(this.intervalSeconds);
                                buf.writeInt(this.lightningIntervalSeconds);
                                buf.writeInt(this.damageHalfHearts);
                                buf.writeInt(this.rainThickness);
                                buf.writeInt(this.normalRainStyle);
                                buf.writeInt(this.acidRainStyle);
                                buf.writeInt(this.rainDirection);
                        }

                        public static class Handler implements IMessageHandler<WeatherSettingsMessage, IMessage> {
                                @Override
                                public IMessage onMessage(WeatherSettingsMessage message, MessageContext ctx) {
                                        // The sender is taken from the context; the apply method
                                        // queues the work and returns at once.
                                        EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
                                        applyWeatherSettingsFromClient(player, message);
                                        return null;
                                }
                        }
                }

                /**
                 * Server-to-client weather sync. It carries no name: fifteen ints, the ID first,
                 * in the same order as the request's ints.
                 */
                public static class WeatherSyncMessage implements IMessage {

                        private int dimensionId;
                        private int mode;
                        private int constantWeather;
                        private int rainType;
                        private int normalRainColorMode;
                        private int customNormalRainColor;
                        private int acidRainColorMode;
                        private int customAcidRainColor;
                        private int intervalSeconds;
                    private int lightningIntervalSeconds;
                        private int damageHalfHearts;
                    private int rainThickness;
						private int normalRainStyle;
						private int acidRainStyle;
                        private int rainDirection;

                        public WeatherSyncMessage() {
                        }

                        public WeatherSyncMessage(int dimensionId, int mode, int constantWeather, int rainType,
                                int normalRainColorMode, int customNormalRainColor,
                                int acidRainColorMode, int customAcidRainColor, int intervalSeconds, int lightningIntervalSeconds,
                                int damageHalfHearts, int rainThickness, int normalRainStyle, int acidRainStyle, int rainDirection) {
                                this.dimensionId = dimensionId;
                                this.mode = mode;
                                this.constantWeather = constantWeather;
                                this.rainType = rainType;
                                this.normalRainColorMode = normalRainColorMode;
                                this.customNormalRainColor = customNormalRainColor;
                                this.acidRainColorMode = acidRainColorMode;
                                this.customAcidRainColor = customAcidRainColor;
                                this.intervalSeconds = intervalSeconds;
                                this.lightningIntervalSeconds = lightningIntervalSeconds;
                                this.damageHalfHearts = damageHalfHearts;
                                this.rainThickness = rainThickness;
                                this.normalRainStyle = normalRainStyle;
                                this.acidRainStyle = acidRainStyle;
                                this.rainDirection = rainDirection;
                        }

                        @Override
                        public void fromBytes(ByteBuf buf) {
                                // Same order as toBytes below.
                                this.dimensionId = buf.readInt();
                                this.mode = buf.readInt();
                                this.constantWeather = buf.readInt();
                                this.rainType = buf.readInt();
                                this.normalRainColorMode = buf.readInt();
                                this.customNormalRainColor = buf.readInt();
                                this.acidRainColorMode = buf.readInt();
                                this.customAcidRainColor = buf.readInt();
                                this.intervalSeconds = buf.readInt();
                                this.lightningIntervalSeconds = buf.readInt();
                                this.damageHalfHearts = buf.readInt();
                                this.rainThickness = buf.readInt();
                                this.normalRainStyle = buf.readInt();
                                this.acidRainStyle = buf.readInt();
                                this.rainDirection = buf.readInt();
                        }

                        @Override
                        public void toBytes(ByteBuf buf) {
                                buf.writeInt(this.dimensionId);
                                buf.writeInt(this.mode);
                                buf.writeInt(this.constantWeather);
                                buf.writeInt(this.rainType);
                                buf.writeInt(this.normalRainColorMode);
                                buf.writeInt(this.customNormalRainColor);
                                buf.writeInt(this.acidRainColorMode);
                                buf.writeInt(this.customAcidRainColor);
                                buf.writeInt(this.intervalSeconds);
                                buf.writeInt(this.lightningIntervalSeconds);
                                buf.writeInt(this.damageHalfHearts);
                                buf.writeInt(this.rainThickness);
                                buf.writeInt(this.normalRainStyle);
                                buf.writeInt(this.acidRainStyle);
                                buf.writeInt(this.rainDirection);
                        }

                        public static class Handler implements IMessageHandler<WeatherSyncMessage, IMessage> {
                                @Override
                                public IMessage onMessage(WeatherSyncMessage message, MessageContext ctx) {
                                        // Arguments follow the constructor order, with direction
                                        // last.
                                        proxy.receiveWeatherSettings(message.dimensionId, message.mode, message.constantWeather, message.rainType,
                                                message.normalRainColorMode, message.customNormalRainColor, message.acidRainColorMode,
                                                message.customAcidRainColor, message.intervalSeconds, message.lightningIntervalSeconds,
                                                message.damageHalfHearts, message.rainThickness, message.normalRainStyle, message.acidRainStyle,
                                                message.rainDirection);
                                        return null;
                                }
                        }
                }

                /**
                 * Command named startweaker. Executing it sends a chat line and sets openGui,
                 * which the client tick handler reads.
                 */
                public static class DimFogCommand extends CommandBase {

                        @Override
                        public String func_71517_b() {
                                return "startweaker";
                        }

                        @Override
                        public String func_71518_a(ICommandSender sender) {
                                return "/startweaker open";
                        }

                        @Override
                        public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
                                sender.func_145747_a(new TextComponentString("Opening StarTweaks settings..."));
                                        // The screen itself opens on the next client END tick,
                                        // when DimFogClientTickHandler sees the flag.
                                        DimFogClientTickHandler.openGui = true;
                        }
                }

                /**
                 * Client tick work: cloud scroll speed, cloud layers, the proxy's own tick, and
                 * opening the list screen after the command.
                 */
                public static class DimFogClientTickHandler {

                        /**
                         * Set by the command and cleared when the screen opens, so each command
                         * opens one screen.
                         */
                        private static boolean openGui;
                        /**
                         * Fractional cloud steps carried between ticks, per dimension ID, so
                         * non-integer speeds average out over time.
                         */
                        private static final Map<Integer, Double> cloudSpeedRemainders = new HashMap<Integer, Double>();

                        @SubscribeEvent
                        public void onClientTick(TickEvent.ClientTickEvent event) {
                                // Only the END phase runs, once per client tick.
                                if (event.phase != TickEvent.Phase.END) {
                                        return;
                                }

                                // Order: speed, layers, proxy tick, then the screen.
                                updateCloudSpeed();
                                updateCloudLayers();
                                proxy.onClientTick();

                                if (openGui) {
                                        openGui = false;
                                        Minecraft.func_71410_x().func_147108_a(new DimFogGui());
                                }
                        }

                        /**
                         * Each tick adds (multiplier - 1) steps to the cloud counter, carrying the
                         * fractional part. Example with the plain counter: 1.5 gives 0.5 (no
                         * step), then 1.0 (one extra step). 0 gives -1 per tick, and 0.5 gives
                         * -0.5 then -1.0. The int cast truncates toward zero, so the remainder
                         * keeps its sign.
                         */
                        private void updateCloudSpeed() {
                                Minecraft minecraft = Minecraft.func_71410_x();
                                // Nothing runs without a loaded world and renderer.
                                if (minecraft.field_71441_e == null || minecraft.field_71438_f == null) {
                                        return;
                                }

                                int dimId = minecraft.field_71441_e.field_73011_w.getDimension();
                                String dimensionName = minecraft.field_71441_e.field_73011_w.func_186058_p().func_186065_b();
                                Property prop = getDimensionProperty(dimId, dimensionName, "cloudSpeed", 1.0);
                                // No key means normal speed; values clamp to 0..10.
                                double multiplier = prop == null ? 1.0 : Math.max(0.0, Math.min(10.0, prop.getDouble()));
                                Object cloudRenderer = minecraft.field_71441_e.field_73011_w.getCloudRenderer();
                                boolean hasCustomCloudRenderer = getRendererCloudTicksField(cloudRenderer) != null;
                                // With a renderer that exposes a cloudTicks field, each tick
                                // counts two steps, so 1.5 gives one extra step every tick.
                                int cloudStepsPerClientTick = hasCustomCloudRenderer ? 2 : 1;
                                double remainder = cloudSpeedRemainders.getOrDefault(dimId, 0.0D)
                                    + (multiplier - 1.0D) * cloudStepsPerClientTick;
                                int adjustment = (int) remainder;
                                cloudSpeedRemainders.put(dimId, remainder - adjustment);
                                // Ticks with no whole step leave both counters alone; only the
                                // remainder was updated.
                                if (adjustment == 0) {
                                        return;
                                }

                                // If the renderer's own counter can't be adjusted, control falls
                                // through to the RenderGlobal counter.
                                if (hasCustomCloudRenderer && adjustRendererCloudTicks(cloudRenderer, adjustment)) {
                                        return;
                                }

                                // Reads and writes the private RenderGlobal int field named
                                // field_72773_u through Forge's reflection helper.
                                int cloudTicks = ObfuscationReflectionHelper.getPrivateValue(RenderGlobal.class,
                                        minecraft.field_71438_f, "field_72773_u");
                                ObfuscationReflectionHelper.setPrivateValue(RenderGlobal.class, minecraft.field_71438_f,
                                        cloudTicks + adjustment, "field_72773_u");
                        }

                        /**
                         * Rebuilds the provider's cloud renderer arrays layersLevels, offsetX and
                         * offsetZ, found by reflection, to hold 1 to 8 layers evenly spaced above
                         * the first layer's height. It does nothing when the arrays already match,
                         * so after the first rebuild each tick only compares values. Renderers
                         * lacking any of the three fields are left alone.
                         */
                        private void updateCloudLayers() {
                                Minecraft minecraft = Minecraft.func_71410_x();
                                if (minecraft.field_71441_e == null || minecraft.field_71441_e.field_73011_w == null) {
                                        return;
                                }

                                int dimId = minecraft.field_71441_e.field_73011_w.getDimension();
                                String dimensionName = minecraft.field_71441_e.field_73011_w.func_186058_p().func_186065_b();
                                Property layerProp = getDimensionProperty(dimId, dimensionName, "cloudLayers", 1.0);
                                // Rounded and clamped: a missing key or 0 gives 1, 2.6 gives 3, 20
                                // gives 8.
                                int layers = (int) Math.max(1.0, Math.min(8.0, Math.round(layerProp == null ? 1.0 : layerProp.getDouble())));
                                Property spacingProp = getDimensionProperty(dimId, dimensionName, "cloudLayerSpacing", 0.25);
                                // Spacing clamps to 0.05..4, the same range the editor accepts.
                                float spacing = (float) Math.max(0.05, Math.min(4.0, spacingProp == null ? 0.25 : spacingProp.getDouble()));

                                // Fetched every tick, and the check below clears the provider's
                                // renderer whenever it is of the named class.
                                Object cloudRenderer = minecraft.field_71441_e.field_73011_w.getCloudRenderer();
                                if (cloudRenderer != null && cloudRenderer.getClass().getName().equals("micdoodle8.mods.galacticraft.core.client.CloudRenderer")) {
                                        // Galacticraft's cloud renderer is removed from the provider instead of being layered.
                                        minecraft.field_71441_e.field_73011_w.setCloudRenderer(null);
                                        cloudRenderer = null;
                                }

                                if (cloudRenderer == null) {
                                        return;
                                }

                                try {
                                        // findField searches superclasses too, so these fields may
                                        // be declared on a parent class of the renderer.
                                        Field layersField = findField(cloudRenderer.getClass(), "layersLevels");
                                        Field xField = findField(cloudRenderer.getClass(), "offsetX");
                                        Field zField = findField(cloudRenderer.getClass(), "offsetZ");
                                        if (layersField == null || xField == null || zField == null) {
                                                return;
                                        }

                                        // setAccessible lets get and set reach non-public fields;
                                        // an IllegalAccessException leaves the renderer unchanged.
                                        layersField.setAccessible(true);
                                        xField.setAccessible(true);
                                        zField.setAccessible(true);

                                        float[] oldLayers = (float[]) layersField.get(cloudRenderer);
                                        float[] oldX = (float[]) xField.get(cloudRenderer);
                                        float[] oldZ = (float[]) zField.get(cloudRenderer);
                                        // Empty arrays fall back to a base height of 1 and offsets
                                        // of 0.
                                        float baseHeight = oldLayers.length == 0 ? 1.0F : oldLayers[0];
                                        float baseX = oldX.length == 0 ? 0.0F : oldX[0];
                                        float baseZ = oldZ.length == 0 ? 0.0F : oldZ[0];
                                        // The layout matches when the length is right and each
                                        // layer i lies within 0.001 of base + i * spacing.
                                        // Example: base 1.0, spacing 0.25, three layers expects
                                        // 1.0, 1.25 and 1.5.
                                        boolean sameLayout = oldLayers.length == layers;
                                        if (sameLayout) {
                                                for (int i = 0; i < layers; i++) {
                                                        if (Math.abs(oldLayers[i] - (baseHeight + i * spacing)) > 0.001F) {
                                                                sameLayout = false;
                                                                break;
                                                        }
                                                }
                                        }

                                        if (sameLayout) {
                                                return;
                                        }

                                        float[] layerHeights = new float[layers];
                                        float[] layerX = new float[layers];
                                        float[] layerZ = new float[layers];
                                        // Seeded from dimension and spacing, so a rebuild with the
                                        // same settings gives the same offsets; new layers get
                                        // offsets from 100 to 1099.
                                        Random random = new Random(((long) dimId << 32) ^ Float.floatToIntBits(spacing));
                                        for (int i = 0; i < layers; i++) {
                                                layerHeights[i] = baseHeight + i * spacing;
                                                // The first layer keeps the existing offset; the others get a seeded random
                                                // texture offset so they don't line up.
                                                layerX[i] = i == 0 ? baseX : 100.0F + random.nextInt(1000);
                                                layerZ[i] = i == 0 ? baseZ : 100.0F + random.nextInt(1000);
                                        }

                                        // All three arrays are replaced whole, so they always
                                        // share one length.
                                        layersField.set(cloudRenderer, layerHeights);
                                        xField.set(cloudRenderer, layerX);
                                        zField.set(cloudRenderer, layerZ);
                                } catch (IllegalAccessException ignored) {
                                }
                        }

                        /**
                         * getDeclaredField sees only one class, so this walks up the hierarchy to
                         * Object. Returns null when no class declares the name.
                         */
                        private Field findField(Class<?> type, String name) {
                                Class<?> current = type;
                                while (current != null) {
                                        try {
                                                return current.getDeclaredField(name);
                                        } catch (NoSuchFieldException ignored) {
                                                current = current.getSuperclass();
                                        }
                                }

                                return null;
                        }

                        /**
                         * getField only finds public fields, including inherited ones; a renderer
                         * whose cloudTicks is not public counts as having none.
                         */
                        private Field getRendererCloudTicksField(Object cloudRenderer) {
                                if (cloudRenderer == null) {
                                        return null;
                                }

                                try {
                                        return cloudRenderer.getClass().getField("cloudTicks");
                                } catch (NoSuchFieldException ignored) {
                                        return null;
                                }
                        }

                        /**
                         * Moves cloudTicks and, when present, cloudTicksPrev by the same amount,
                         * so the gap between the two is unchanged. Returns true once cloudTicks
                         * has been updated, which stops the RenderGlobal fallback.
                         */
                        private boolean adjustRendererCloudTicks(Object cloudRenderer, int adjustment) {
                                if (cloudRenderer == null) {
                                        return false;
                                }

                                try {
                                        Field tickField = getRendererCloudTicksField(cloudRenderer);
                                        if (tickField == null) {
                                                return false;
                                        }

                                        tickField.setAccessible(true);
                                        tickField.setLong(cloudRenderer, tickField.getLong(cloudRenderer) + adjustment);

                                        try {
                                                Field previousTickField = cloudRenderer.getClass().getField("cloudTicksPrev");
                                                previousTickField.setAccessible(true);
                                                previousTickField.setLong(cloudRenderer,
                                                        previousTickField.getLong(cloudRenderer) + adjustment);
                                        } catch (NoSuchFieldException ignored) {
                                                // The renderer has no previous-tick field.
                                        }

                                        return true;
                                } catch (IllegalAccessException ignored) {
                                        return false;
                                }
                        }
                }

                /**
                 * Lists the registered dimensions with a name-or-ID search and paging. Clicking a
                 * row opens the editor for that dimension, with this screen as its parent so Back
                 * and Cancel return here.
                 */
                public static class DimFogGui extends GuiScreen {

                        /**
                         * Fixed ID and display name for one list row.
                         */
                        private static class DimensionEntry {
                                private final int id;
                                private final String name;

                                private DimensionEntry(int id, String name) {
                                        this.id = id;
                                        this.name = name;
                                }
                        }

                        /**
                         * Rows that fit between the header and the bottom buttons at 16 pixels
                         * each, capped at 12. A height of 300 gives 12, 200 gives 6, and anything
                         * up to 115 gives 1.
                         */
                        private int getPageSize() {
                                return Math.max(1, Math.min(12, (field_146295_m - 100) / 16));
                        }

                        private GuiTextField searchField;
                        /**
                         * All dimensions sorted by name; rebuilt in each init.
                         */
                        private final List<DimensionEntry> dimensions = new ArrayList<DimensionEntry>();
                        /**
                         * Current search result, in the sorted order; row buttons index into it.
                         */
                        private final List<DimensionEntry> filteredDimensions = new ArrayList<DimensionEntry>();
                        /**
                         * Filter text the buttons were last built for; null forces a rebuild.
                         */
                        private String lastFilter;
                        /**
                         * Zero-based page into filteredDimensions, reset to 0 whenever the filter
                         * changes.
                         */
                        private int page;

                        @Override
                        public void func_73866_w_() {
                                super.func_73866_w_();

                                this.searchField = new GuiTextField(0, this.field_146289_q,
                                        this.field_146294_l / 2 - 120, 30, 240, 20);
                                this.searchField.func_146203_f(128);
                                this.searchField.func_146180_a("");

                                this.dimensions.clear();
                                // Dimensions without a provider type are listed as Unknown
                                // dimension rather than skipped.
                                for (int id : DimensionManager.getStaticDimensionIDs()) {
                                        String name = DimensionManager.getProviderType(id) == null
                                            ? "Unknown dimension"
                                            : DimensionManager.getProviderType(id).func_186065_b();
                                        this.dimensions.add(new DimensionEntry(id, name));
                                }
                                // Case-insensitive name order. Equal names keep registration
                                // order, because List.sort is stable.
                                this.dimensions.sort(new Comparator<DimensionEntry>() {
                                        @Override
                                        public int compare(DimensionEntry first, DimensionEntry second) {
                                                return first.name.compareToIgnoreCase(second.name);
                                        }
                                });

                                // Cleared so the next call rebuilds the list and buttons even
                                // though the filter text is empty again.
                                this.lastFilter = null;
                                updateFilteredDimensions();
                        }

                        @Override
                        public void func_73863_a(int mouseX, int mouseY, float renderPartialTicks) {
                                // Called every frame, but it only rebuilds when the trimmed
                                // lowercase filter text has changed.
                                updateFilteredDimensions();

                                func_146276_q_();
                                func_73732_a(this.field_146289_q, "Registered Dimensions", this.field_146294_l / 2, 10, 0xFFFFFF);
                                func_73731_b(this.field_146289_q, "Search name or ID:", this.field_146294_l / 2 - 120, 18, 0xAAAAAA);
                                int pageSize = getPageSize();
                                // Ceiling division: 25 matches at 12 per page gives (25 + 11) / 12
                                // = 3 pages; no matches still shows 1 page.
                                int pageCount = Math.max(1, (this.filteredDimensions.size() + pageSize - 1) / pageSize);
                                func_73732_a(this.field_146289_q, this.filteredDimensions.size() + " matches  |  page "
                                        + (this.page + 1) + "/" + pageCount,
                                    this.field_146294_l / 2, this.field_146295_m - 42, 0xAAAAAA);

                                // super draws the buttons after the labels; the search field is
                                // drawn last, on top.
                                super.func_73863_a(mouseX, mouseY, renderPartialTicks);
                                this.searchField.func_146194_f();
                        }

                        /**
                         * A changed filter resets to the first page. Matching is a substring test
                         * on the lowercase name or on the decimal ID, so "2" matches IDs 2, 12 and
                         * -29 as well as any name containing a 2.
                         */
                        private void updateFilteredDimensions() {
                                String filter = this.searchField.func_146179_b().trim().toLowerCase(Locale.ROOT);
                                if (filter.equals(this.lastFilter)) {
                                        return;
                                }

                                this.lastFilter = filter;
                                this.page = 0;
                                this.filteredDimensions.clear();
                                for (DimensionEntry entry : this.dimensions) {
                                        String lowerName = entry.name.toLowerCase(Locale.ROOT);
                                        if (filter.isEmpty() || lowerName.contains(filter)
                                                || Integer.toString(entry.id).contains(filter)) {
                                                this.filteredDimensions.add(entry);
                                        }
                                }
                                rebuildButtons();
                        }

                        /**
                         * The four fixed buttons take list indexes 0 to 3, which the enabled flags
                         * below rely on. Row buttons get IDs 1000 plus their row on this page, and
                         * the click handler maps them back.
                         */
                        private void rebuildButtons() {
                                this.field_146292_n.clear();
                                int bottomY = this.field_146295_m - 28;
                                this.field_146292_n.add(new GuiButton(1, this.field_146294_l / 2 - 142, bottomY, 68, 20, "< Prev"));
                                this.field_146292_n.add(new GuiButton(2, this.field_146294_l / 2 - 70, bottomY, 68, 20, "Next >"));
                                this.field_146292_n.add(new GuiButton(3, this.field_146294_l / 2 + 2, bottomY, 68, 20, "Close"));
                                this.field_146292_n.add(new GuiButton(4, this.field_146294_l / 2 + 74, bottomY, 68, 20, "Config"));

                                int pageSize = getPageSize();
                                int pageCount = Math.max(1, (this.filteredDimensions.size() + pageSize - 1) / pageSize);
                                // Prev is disabled on the first page, Next on the last.
                                this.field_146292_n.get(0).field_146124_l = this.page > 0;
                                this.field_146292_n.get(1).field_146124_l = this.page + 1 < pageCount;

                                int start = this.page * pageSize;
                                int end = Math.min(start + pageSize, this.filteredDimensions.size());
                                for (int i = start; i < end; i++) {
                                        DimensionEntry entry = this.filteredDimensions.get(i);
                                        String label = entry.name + "  [ID " + entry.id + "]";
                                        // Rows start at y 58, one every 16 pixels.
                                        this.field_146292_n.add(new GuiButton(1000 + i - start,
                                            this.field_146294_l / 2 - 150, 58 + (i - start) * 16, 300, 15, label));
                                }
                        }

                        @Override
                        protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
                                super.func_73864_a(mouseX, mouseY, mouseButton);
                                // Clicks go to the buttons first, then to the search field.
                                this.searchField.func_146192_a(mouseX, mouseY, mouseButton);
                        }

                        @Override
                        protected void func_73869_a(char typedChar, int keyCode) throws IOException {
                                super.func_73869_a(typedChar, keyCode);
                                // Keys go to the default handling first, then to the search field.
                                this.searchField.func_146201_a(typedChar, keyCode);
                        }

                        @Override
                        protected void func_146284_a(GuiButton button) {
                                if (button.field_146127_k >= 1000) {
                                        // Example: page 1 with 12 rows per page and button 1003
                                        // gives index 15. The bound check guards against an index
                                        // past the list.
                                        int index = this.page * getPageSize() + button.field_146127_k - 1000;
                                        if (index < this.filteredDimensions.size()) {
                                                DimensionEntry entry = this.filteredDimensions.get(index);
                                                Minecraft.func_71410_x().func_147108_a(new DimFogEditorGui(entry.id, entry.name, this));
                                        }
                                } else if (button.field_146127_k == 1) {
                                        this.page = Math.max(0, this.page - 1);
                                        rebuildButtons();
                                } else if (button.field_146127_k == 2) {
                                        int pageSize = getPageSize();
                                        int pageCount = Math.max(1, (this.filteredDimensions.size() + pageSize - 1) / pageSize);
                                        // Clamped so Next can't pass the last page.
                                        this.page = Math.min(pageCount - 1, this.page + 1);
                                        rebuildButtons();
                                } else if (button.field_146127_k == 3) {
                                        // Passing null closes the screen.
                                        Minecraft.func_71410_x().func_147108_a(null);
                                } else if (button.field_146127_k == 4) {
                                        try {
                                                // Opened in the desktop's default handler. Any
                                                // failure, including a missing file or no desktop
                                                // support, is ignored.
                                                File file = new File(Minecraft.func_71410_x().field_71412_D, "config/dimfog.cfg");
                                                Desktop.getDesktop().open(file);
                                        } catch (Exception ignored) {
                                        }
                                }
                        }
                }

                /**
                 * Editor for one dimension's fog color, density, clouds and heat distortion. It
                 * reads through the category lookup and writes only the primary section of the
                 * local config; it sends nothing to the server. It also opens the weather and
                 * pressure screens, with itself as their parent.
                 */
                public static class DimFogEditorGui extends GuiScreen {

                        private final int dimensionId;
                        private final String dimensionName;
                        private final GuiScreen parent;
                        /**
                         * Field indexes: 0-2 red, green, blue; 3 density; 4 cloud speed; 5 layers;
                         * 6 spacing; 7 heat strength; 8 heat blur; 9 blur start. parseColor and
                         * parseNonNegative take these indexes.
                         */
                        private final GuiTextField[] fields = new GuiTextField[10];
                        /**
                         * Override state last loaded or set by the ON/OFF buttons; written again
                         * on Save.
                         */
                        private boolean enabled;
                        /**
                         * Shown in red when non-empty; validation errors and sampling results both
                         * use it.
                         */
                        private String errorMessage = "";

                        public DimFogEditorGui(int dimensionId, String dimensionName, GuiScreen parent) {
                                this.dimensionId = dimensionId;
                                this.dimensionName = dimensionName;
                                this.parent = parent;
                        }

                        @Override
                        public void func_73866_w_() {
                                super.func_73866_w_();
                                // Read in each init, so returning from a child screen shows the
                                // current value.
                                this.enabled = getDimensionEnabled(this.dimensionId, this.dimensionName);

                                int centerX = this.field_146294_l / 2;
                                int left = centerX - 75;
                                int right = centerX + 115;
                                int firstRow = 83;
                                int secondRow = 102;
                                int cloudRow = 146;
                                int spacingRow = 165;
                                int mirageRow = 209;
                                int mirageBlurRow = 228;
                                // The RGB fields show the native fog color until a custom color
                                // has been saved; see getEditorColor.
                                this.fields[0] = createField(0, left, firstRow, getEditorColor(this.dimensionId, this.dimensionName, "red", 0));
                                this.fields[1] = createField(1, left, secondRow, getEditorColor(this.dimensionId, this.dimensionName, "green", 1));
                                this.fields[2] = createField(2, right, firstRow, getEditorColor(this.dimensionId, this.dimensionName, "blue", 2));
                                // The remaining fields show the configured value, or the fallback
                                // when no section has the key.
                                this.fields[3] = createField(3, right, secondRow, getValue("density", 0.1));
                                this.fields[4] = createField(4, left, cloudRow, getValue("cloudSpeed", 1.0));
                                this.fields[5] = createField(5, right, cloudRow, getValue("cloudLayers", 1.0));
                                this.fields[6] = createField(6, left, spacingRow, getValue("cloudLayerSpacing", 0.25));
                                this.fields[7] = createField(7, left, mirageRow, getValue("heatDistortionStrength", 0.0));
                                this.fields[8] = createField(8, left, mirageBlurRow, getValue("heatDistortionBlurStrength", 1.0));
                                this.fields[9] = createField(9, right, mirageRow, getValue("heatDistortionBlurStart", 15.0));

                                // IDs 1 and 5 set the override, 2 saves, 4 samples RGB, 6 opens
                                // weather, 7 opens pressure, 3 cancels.
                                this.field_146292_n.clear();
                                this.field_146292_n.add(new GuiButton(1, this.field_146294_l / 2 - 72, 42, 70, 18, "Override ON"));
                                this.field_146292_n.add(new GuiButton(5, this.field_146294_l / 2 + 2, 42, 70, 18, "Override OFF"));
                                this.field_146292_n.add(new GuiButton(2, this.field_146294_l / 2 - 159, this.field_146295_m - 22, 58, 18, "Save"));
                                this.field_146292_n.add(new GuiButton(4, this.field_146294_l / 2 - 97, this.field_146295_m - 22, 70, 18, "Sample RGB"));
                                this.field_146292_n.add(new GuiButton(6, this.field_146294_l / 2 - 23, this.field_146295_m - 22, 58, 18, "Weather"));
                                this.field_146292_n.add(new GuiButton(7, this.field_146294_l / 2 + 39, this.field_146295_m - 22, 58, 18, "Pressure"));
                                this.field_146292_n.add(new GuiButton(3, this.field_146294_l / 2 + 101, this.field_146295_m - 22, 58, 18, "Cancel"));
                        }

                        private GuiTextField createField(int id, int x, int y, double value) {
                                GuiTextField field = new GuiTextField(id, this.field_146289_q, x, y, 65, 18);
                                field.func_146203_f(16);
                                // Double.toString shows whole numbers as 51.0, which parses back
                                // to the same value on Save.
                                field.func_146180_a(Double.toString(value));
                                return field;
                        }

                        /**
                         * Shows the fallback when no section in the lookup order has the key.
                         */
                        private double getValue(String key, double fallback) {
                                Property property = getDimensionProperty(this.dimensionId, this.dimensionName, key, fallback);
                                return property == null ? fallback : property.getDouble();
                        }

                        @Override
                        public void func_73863_a(int mouseX, int mouseY, float renderPartialTicks) {
                                func_146276_q_();
                                func_73732_a(this.field_146289_q, "Fog Settings", this.field_146294_l / 2, 4, 0xFFFFFF);
                                func_73732_a(this.field_146289_q, this.dimensionName + " [ID " + this.dimensionId + "]",
                                    this.field_146294_l / 2, 22, 0xAAAAAA);
                                int centerX = this.field_146294_l / 2;
                                int left = centerX - 180;
                                int right = centerX + 5;
                                func_73732_a(this.field_146289_q, "Fog color and density", centerX, 68, 0x55FFFF);
                                func_73731_b(this.field_146289_q, "Red (0-255)", left, 88, 0xFFFFFF);
                                func_73731_b(this.field_146289_q, "Green (0-255)", left, 107, 0xFFFFFF);
                                func_73731_b(this.field_146289_q, "Blue (0-255)", right, 88, 0xFFFFFF);
                                func_73731_b(this.field_146289_q, "Density", right, 107, 0xFFFFFF);
                                func_73732_a(this.field_146289_q, "Cloud settings", centerX, 131, 0x55FFFF);
                                func_73731_b(this.field_146289_q, "Cloud speed", left, 151, 0xFFFFFF);
                                func_73731_b(this.field_146289_q, "Cloud layers", right, 151, 0xFFFFFF);
                                func_73731_b(this.field_146289_q, "Layer spacing", left, 170, 0xFFFFFF);
                                func_73732_a(this.field_146289_q, "Mirage settings", centerX, 194, 0x55FFFF);
                                func_73731_b(this.field_146289_q, "Heat distortion", left, 214, 0xFFFFFF);
                                func_73731_b(this.field_146289_q, "Blur starts at", right, 214, 0xFFFFFF);
                                func_73731_b(this.field_146289_q, "Heat blur", left, 233, 0xFFFFFF);
                                for (GuiTextField field : this.fields) {
                                        field.func_146194_f();
                                }
                                // The message line sits just above the bottom buttons.
                                if (!this.errorMessage.isEmpty()) {
                                        func_73732_a(this.field_146289_q, this.errorMessage, this.field_146294_l / 2, this.field_146295_m - 34, 0xFF5555);
                                }

                                super.func_73863_a(mouseX, mouseY, renderPartialTicks);
                        }

                        @Override
                        protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
                                super.func_73864_a(mouseX, mouseY, mouseButton);
                                // Every field gets the click.
                                for (GuiTextField field : this.fields) {
                                        field.func_146192_a(mouseX, mouseY, mouseButton);
                                }
                        }

                        @Override
                        protected void func_73869_a(char typedChar, int keyCode) throws IOException {
                                // Escape returns to the parent without saving, and the text
                                // fields never see the key.
                                if (keyCode == Keyboard.KEY_ESCAPE) {
                                        Minecraft.func_71410_x().func_147108_a(this.parent);
                                        return;
                                }

                                super.func_73869_a(typedChar, keyCode);
                                for (GuiTextField field : this.fields) {
                                        field.func_146201_a(typedChar, keyCode);
                                }
                        }

                        @Override
                        protected void func_146284_a(GuiButton button) {
                                if (button.field_146127_k == 1) {
                                        // The override buttons save immediately, apart from Save,
                                        // and Cancel does not undo them.
                                        setOverrideEnabled(true);
                                } else if (button.field_146127_k == 5) {
                                        setOverrideEnabled(false);
                                } else if (button.field_146127_k == 2) {
                                        saveSettings();
                                } else if (button.field_146127_k == 3) {
                                        Minecraft.func_71410_x().func_147108_a(this.parent);
                                } else if (button.field_146127_k == 6) {
                                        Minecraft.func_71410_x().func_147108_a(new DimFogWeatherGui(this.dimensionId, this.dimensionName, this));
                                } else if (button.field_146127_k == 7) {
                                        Minecraft.func_71410_x().func_147108_a(new DimFogPressureGui(this.dimensionId, this.dimensionName, this));
                                } else if (button.field_146127_k == 4) {
                                        // Sampling needs the dimension to have been rendered since
                                        // start-up, because nativeFogColors is filled only by the
                                        // fog color event.
                                        float[] nativeColor = nativeFogColors.get(this.dimensionId);
                                        if (nativeColor == null) {
                                                this.errorMessage = "Visit this dimension to sample its fog color.";
                                                return;
                                        }

                                        for (int i = 0; i < 3; i++) {
                                                // Same 0..1 clamp and rounding as getEditorColor.
                                                // Only the text fields change; nothing is stored
                                                // until Save.
                                                double sampled = Math.round(Math.max(0.0F, Math.min(1.0F, nativeColor[i])) * 255.0F);
                                                this.fields[i].func_146180_a(Double.toString(sampled));
                                        }
                                        this.errorMessage = "Sampled this dimension's native fog color.";
                                }
                        }

                        /**
                         * Writes only the primary section's enabled key and saves at once. A false
                         * there hides any legacy section's true, because the first enabled key
                         * found decides.
                         */
                        private void setOverrideEnabled(boolean enabled) {
                                this.enabled = enabled;
                                String category = getPrimaryDimensionConfigCategory(this.dimensionId, this.dimensionName);
                                config.get(category, "enabled", enabled).set(enabled);
                                config.save();
                        }

                        /**
                         * Parses all fields first, then checks ranges. The first failure's message
                         * goes to errorMessage and nothing is written. On success every key is set
                         * in the primary section and colorCustomized becomes true, so fog colors
                         * switch from native to configured, and the parent screen returns.
                         */
                        private void saveSettings() {
                                try {
                                        double red = parseColor(0, "Red");
                                        double green = parseColor(1, "Green");
                                        double blue = parseColor(2, "Blue");
                                        double density = parseNonNegative(3, "Density");
                                        double cloudSpeed = parseNonNegative(4, "Cloud speed");
                                        double cloudLayersValue = parseNonNegative(5, "Cloud layers");
                                        // Whole-number check: 2.5 rounds to 3, which differs from
                                        // 2.5, so it is rejected below; 2.0 is accepted.
                                        int cloudLayers = (int) Math.round(cloudLayersValue);
                                        double cloudLayerSpacing = parseNonNegative(6, "Layer spacing");
                                        double heatStrength = parseNonNegative(7, "Heat Effects");
                                        double heatBlurStrength = parseNonNegative(8, "Heat blur");
                                        double heatBlurStart = parseNonNegative(9, "Blur start distance");

                                        if (cloudSpeed > 10.0D) {
                                                throw new IllegalArgumentException("Cloud speed must be from 0 to 10.");
                                        }
                                        // Layers must be a whole number from 1 to 8, matching the
                                        // clamp in updateCloudLayers.
                                        if (cloudLayersValue != cloudLayers || cloudLayers < 1 || cloudLayers > 8) {
                                                throw new IllegalArgumentException("Cloud layers must be a whole number from 1 to 8.");
                                        }
                                        if (cloudLayerSpacing < 0.05D || cloudLayerSpacing > 4.0D) {
                                                throw new IllegalArgumentException("Layer spacing must be from 0.05 to 4.");
                                        }
                                        if (heatStrength > 1.0D) {
                                                throw new IllegalArgumentException("Heat Effects strength must be from 0 to 1.");
                                        }
                                        if (heatBlurStrength > 1.0D) {
                                                throw new IllegalArgumentException("Heat blur strength must be from 0 to 1.");
                                        }
                                        if (heatBlurStart > 512.0D) {
                                                throw new IllegalArgumentException("Blur start distance must be from 0 to 512 blocks.");
                                        }
                                        // Writes always go to the primary section, whichever
                                        // section supplied the shown values.
                                        String category = getPrimaryDimensionConfigCategory(this.dimensionId, this.dimensionName);
                                        config.addCustomCategoryComment(category, "Fog override for " + this.dimensionName
                                            + ". RGB values range from 0 to 255. Cloud speed 1 is normal; 0 stops clouds. Custom cloud layers and spacing tune thickness.");
                                        config.get(category, "enabled", this.enabled).set(this.enabled);
                                        // Set on every Save, even if the RGB fields still hold the
                                        // native color.
                                        config.get(category, "colorCustomized", false).set(true);
                                        config.get(category, "red", red).set(red);
                                        config.get(category, "green", green).set(green);
                                        config.get(category, "blue", blue).set(blue);
                                        config.get(category, "density", density).set(density);
                                        config.get(category, "cloudSpeed", cloudSpeed).set(cloudSpeed);
                                        config.get(category, "cloudLayers", cloudLayers).set(cloudLayers);
                                        config.get(category, "cloudLayerSpacing", cloudLayerSpacing).set(cloudLayerSpacing);
                                        config.get(category, "heatDistortionStrength", heatStrength).set(heatStrength);
                                        config.get(category, "heatDistortionBlurStrength", heatBlurStrength).set(heatBlurStrength);
                                        config.get(category, "heatDistortionBlurStart", heatBlurStart).set(heatBlurStart);
                                        // Saved before the screen closes, so the fog handlers see
                                        // the new values on the next frame.
                                        config.save();
                                        Minecraft.func_71410_x().func_147108_a(this.parent);
                                } catch (IllegalArgumentException e) {
                                        this.errorMessage = e.getMessage();
                                }
                        }

                        /**
                         * 0..255 inclusive, so 255.5 is rejected.
                         */
                        private double parseColor(int index, String name) {
                                double value = parseNonNegative(index, name);
                                if (value > 255.0D) {
                                        throw new IllegalArgumentException(name + " must be from 0 to 255.");
                                }
                                return value;
                        }

                        /**
                         * Double.parseDouble accepts forms such as 1e2, NaN and Infinity; the
                         * check below rejects NaN, infinities and negatives. Errors are thrown as
                         * IllegalArgumentException, which saveSettings catches.
                         */
                        private double parseNonNegative(int index, String name) {
                                double value;
                                try {
                                        value = Double.parseDouble(this.fields[index].func_146179_b());
                                } catch (NumberFormatException e) {
                                        throw new IllegalArgumentException(name + " must be a number.");
                                }
                                if (Double.isNaN(value) || Double.isInfinite(value) || value < 0.0D) {
                                        throw new IllegalArgumentException(name + " must be a non-negative number.");
                                }
                                return value;
                        }

                        /**
                         * Edits the three pressure keys for one dimension. Save writes the local
                         * config, hands the values to the proxy and sends them to the server. The
                         * server checks permission and, on refusal, resends its own values.
                         */
                        public static class DimFogPressureGui extends GuiScreen {

                                private final int dimensionId;
                                private final String dimensionName;
                                private final GuiScreen parent;
                                private GuiTextField damageField;
                                private boolean overridePressure;
                                private boolean instantKill;
                                private String errorMessage = "";

                                public DimFogPressureGui(int dimensionId, String dimensionName, GuiScreen parent) {
                                        this.dimensionId = dimensionId;
                                        this.dimensionName = dimensionName;
                                        this.parent = parent;
                                }

                                @Override
                                public void func_73866_w_() {
                                        super.func_73866_w_();
                                        // Loaded through the lookup order each time the screen
                                        // initializes.
                                        this.overridePressure = getDimensionBoolean(this.dimensionId, this.dimensionName,
                                            "pressureOverride", false);
                                        this.instantKill = getDimensionBoolean(this.dimensionId, this.dimensionName,
                                            "pressureInstantKill", false);
                                        this.damageField = new GuiTextField(0, this.field_146289_q,
                                            this.field_146294_l / 2 - 35, 154, 70, 18);
                                        this.damageField.func_146203_f(2);
                                        this.damageField.func_146180_a(Integer.toString(getDimensionInt(this.dimensionId,
                                            this.dimensionName, "pressureDamageHalfHearts", 1)));
                                        // List index 1 is the instant kill toggle;
                                        // updatePressureControls relies on that position.
                                        this.field_146292_n.clear();
                                        this.field_146292_n.add(new GuiButton(10, this.field_146294_l / 2 - 110, 70,
                                            220, 20, overrideLabel()));
                                        this.field_146292_n.add(new GuiButton(11, this.field_146294_l / 2 - 110, 100,
                                            220, 20, instantKillLabel()));
                                        this.field_146292_n.add(new GuiButton(20, this.field_146294_l / 2 - 105,
                                            this.field_146295_m - 24, 95, 20, "Save"));
                                        this.field_146292_n.add(new GuiButton(21, this.field_146294_l / 2 + 10,
                                            this.field_146295_m - 24, 95, 20, "Back"));
                                        // Applies the enabled states once the buttons exist.
                                        updatePressureControls();
                                }

                                private String overrideLabel() {
                                        return "Pressure Override: " + (this.overridePressure ? "ON" : "OFF");
                                }

                                private String instantKillLabel() {
                                        return "Instant kill: " + (this.instantKill ? "ON" : "OFF");
                                }

                                /**
                                 * Instant kill is only usable with the override on. The damage
                                 * field is usable only when the override is on and instant kill is
                                 * off.
                                 */
                                private void updatePressureControls() {
                                        this.field_146292_n.get(1).field_146124_l = this.overridePressure;
                                        this.damageField.func_146184_c(this.overridePressure && !this.instantKill);
                                }

                                @Override
                                public void func_73863_a(int mouseX, int mouseY, float renderPartialTicks) {
                                        func_146276_q_();
                                        func_73732_a(this.field_146289_q, "Pressure Settings", this.field_146294_l / 2,
                                            8, 0xFFFFFF);
                                        func_73732_a(this.field_146289_q, this.dimensionName + " [ID "
                                            + this.dimensionId + "]", this.field_146294_l / 2, 25, 0xAAAAAA);
                                        func_73732_a(this.field_146289_q, "Overrides native pressure damage for this dimension.",
                                            this.field_146294_l / 2, 46, 0xFFFFFF);
                                        func_73732_a(this.field_146289_q, "A complete approved four-piece suit protects the player.",
                                            this.field_146294_l / 2, 130, 0xAAAAAA);
                                        func_73731_b(this.field_146289_q, "Damage per pressure event (half-hearts, 0-20)",
                                            this.field_146294_l / 2 - 145, 143, 0xFFFFFF);
                                        this.damageField.func_146194_f();
                                        if (!this.errorMessage.isEmpty()) {
                                                func_73732_a(this.field_146289_q, this.errorMessage,
                                                    this.field_146294_l / 2, this.field_146295_m - 42, 0xFF5555);
                                        }

                                        super.func_73863_a(mouseX, mouseY, renderPartialTicks);
                                }

                                @Override
                                protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
                                        super.func_73864_a(mouseX, mouseY, mouseButton);
                                        this.damageField.func_146192_a(mouseX, mouseY, mouseButton);
                                }

                                @Override
                                protected void func_73869_a(char typedChar, int keyCode) throws IOException {
                                        // Escape returns to the parent without saving.
                                        if (keyCode == Keyboard.KEY_ESCAPE) {
                                                Minecraft.func_71410_x().func_147108_a(this.parent);
                                                return;
                                        }

                                        super.func_73869_a(typedChar, keyCode);
                                        this.damageField.func_146201_a(typedChar, keyCode);
                                }

                                @Override
                                protected void func_146284_a(GuiButton button) {
                                        // Each toggle relabels the clicked button and updates the
                                        // dependent controls.
                                        if (button.field_146127_k == 10) {
                                                this.overridePressure = !this.overridePressure;
                                                button.field_146126_j = overrideLabel();
                                                updatePressureControls();
                                        } else if (button.field_146127_k == 11) {
                                                this.instantKill = !this.instantKill;
                                                button.field_146126_j = instantKillLabel();
                                                updatePressureControls();
                                        } else if (button.field_146127_k == 20) {
                                                savePressureSettings();
                                        } else if (button.field_146127_k == 21) {
                                                Minecraft.func_71410_x().func_147108_a(this.parent);
                                        }
                                }

                                /**
                                 * Damage is parsed even when its field is disabled, so its text
                                 * must always be a whole number from 0 to 20.
                                 * NumberFormatException extends IllegalArgumentException, so its
                                 * catch has to come first to give the whole-number message.
                                 */
                                private void savePressureSettings() {
                                        try {
                                                int damage = Integer.parseInt(this.damageField.func_146179_b());
                                                if (damage < 0 || damage > 20) {
                                                        throw new IllegalArgumentException("Damage must be from 0 to 20 half-hearts.");
                                                }

                                                String category = getPrimaryDimensionConfigCategory(this.dimensionId, this.dimensionName);
                                                config.get(category, "pressureOverride", false).set(this.overridePressure);
                                                config.get(category, "pressureInstantKill", false).set(this.instantKill);
                                                config.get(category, "pressureDamageHalfHearts", 1).set(damage);
                                                config.save();

                                                // The proxy gets the new values at once, before the
                                                // server answers.
                                                proxy.receivePressureSettings(this.dimensionId, this.dimensionName,
                                                    this.overridePressure, this.instantKill, damage);
                                                NETWORK.sendToServer(new PressureSettingsMessage(this.dimensionId,
                                                    this.dimensionName, this.overridePressure, this.instantKill, damage));
                                                Minecraft.func_71410_x().func_147108_a(this.parent);
                                        } catch (NumberFormatException e) {
                                                this.errorMessage = "Damage must be a whole number.";
                                        } catch (IllegalArgumentException e) {
                                                this.errorMessage = e.getMessage();
                                        }
                                }
                        }

                        /**
                         * Four-mode weather screen that stores weatherMode as 0 Off, 1 Lightning,
                         * 2 Acid rain, 3 Storm. These are the values that the conversion in
                         * addRegisteredDimensionConfigEntries reads from sections not yet
                         * structured.
                         */
                        public static class LegacyDimFogWeatherGui extends GuiScreen {

                                /**
                                 * Button IDs 10 to 13, aligned by index with MODE_NAMES.
                                 */
                                private static final int[] MODE_BUTTON_IDS = {10, 11, 12, 13};
                                private static final String[] MODE_NAMES = {"Off", "Lightning", "Acid rain", "Storm"};
                                private final int dimensionId;
                                private final String dimensionName;
                                private final GuiScreen parent;
                                private GuiTextField intervalField;
                                private GuiTextField damageField;
                                private int mode;
                                private String errorMessage = "";

                                public LegacyDimFogWeatherGui(int dimensionId, String dimensionName, GuiScreen parent) {
                                        this.dimensionId = dimensionId;
                                        this.dimensionName = dimensionName;
                                        this.parent = parent;
                                }

                                @Override
                                public void func_73866_w_() {
                                        super.func_73866_w_();
                                        // The stored weatherMode is used directly as the selected
                                        // button index.
                                        this.mode = getDimensionInt(this.dimensionId, this.dimensionName, "weatherMode", WEATHER_OFF);
                                        this.intervalField = new GuiTextField(0, this.field_146289_q, this.field_146294_l / 2 - 35, 112, 70, 18);
                                        this.intervalField.func_146203_f(5);
                                        this.intervalField.func_146180_a(Integer.toString(getDimensionInt(this.dimensionId, this.dimensionName, "weatherIntervalSeconds", 5)));
                                        this.damageField = new GuiTextField(1, this.field_146289_q, this.field_146294_l / 2 - 35, 155, 70, 18);
                                        this.damageField.func_146203_f(2);
                                        this.damageField.func_146180_a(Integer.toString(getDimensionInt(this.dimensionId, this.dimensionName, "acidDamageHalfHearts", 1)));
                                        this.field_146292_n.clear();
                                        int tabX = this.field_146294_l / 2 - 152;
                                        for (int i = 0; i < MODE_NAMES.length; i++) {
                                                this.field_146292_n.add(new GuiButton(MODE_BUTTON_IDS[i],
                                                    tabX + i * 77, 68, 74, 20, modeLabel(i)));
                                        }
                                        this.field_146292_n.add(new GuiButton(20, this.field_146294_l / 2 - 105, this.field_146295_m - 24, 95, 20, "Save"));
                                        this.field_146292_n.add(new GuiButton(21, this.field_146294_l / 2 + 10, this.field_146295_m - 24, 95, 20, "Back"));
                                }

                                private String modeLabel(int index) {
                                        // The selected mode gets a leading "> ".
                                        return (this.mode == index ? "> " : "") + MODE_NAMES[index];
                                }

                                @Override
                                public void func_73863_a(int mouseX, int mouseY, float renderPartialTicks) {
                                        func_146276_q_();
                                        func_73732_a(this.field_146289_q, "Planet Weather", this.field_146294_l / 2, 8, 0xFFFFFF);
                                        func_73732_a(this.field_146289_q, this.dimensionName + " [ID " + this.dimensionId + "]", this.field_146294_l / 2, 26, 0xAAAAAA);
                                        func_73732_a(this.field_146289_q, "Select weather", this.field_146294_l / 2, 53, 0xFFFFFF);
                                        func_73732_a(this.field_146289_q, "Interval between events (seconds, 5-3600)", this.field_146294_l / 2, 96, 0xFFFFFF);
                                        func_73732_a(this.field_146289_q, "Acid damage (half-hearts, 0-20)", this.field_146294_l / 2, 139, 0xFFFFFF);
                                        func_73732_a(this.field_146289_q, "Acid rain is tinted to the planet's cloud color.", this.field_146294_l / 2, 178, 0xAAAAAA);
                                        this.intervalField.func_146194_f();
                                        this.damageField.func_146194_f();
                                        if (!this.errorMessage.isEmpty()) {
                                                func_73732_a(this.field_146289_q, this.errorMessage, this.field_146294_l / 2, this.field_146295_m - 43, 0xFF5555);
                                        }

                                        super.func_73863_a(mouseX, mouseY, renderPartialTicks);
                                }

                                @Override
                                protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
                                        super.func_73864_a(mouseX, mouseY, mouseButton);
                                        this.intervalField.func_146192_a(mouseX, mouseY, mouseButton);
                                        this.damageField.func_146192_a(mouseX, mouseY, mouseButton);
                                }

                                @Override
                                protected void func_73869_a(char typedChar, int keyCode) throws IOException {
                                        if (keyCode == Keyboard.KEY_ESCAPE) {
                                                Minecraft.func_71410_x().func_147108_a(this.parent);
                                                return;
                                        }

                                        super.func_73869_a(typedChar, keyCode);
                                        this.intervalField.func_146201_a(typedChar, keyCode);
                                        this.damageField.func_146201_a(typedChar, keyCode);
                                }

                                @Override
                                protected void func_146284_a(GuiButton button) {
                                        // IDs 10 to 13 map to modes 0 to 3 by subtracting 10.
                                        if (button.field_146127_k >= 10 && button.field_146127_k <= 13) {
                                                this.mode = button.field_146127_k - 10;
                                        } else if (button.field_146127_k == 20) {
                                                saveWeatherSettings();
                                        } else if (button.field_146127_k == 21) {
                                                Minecraft.func_71410_x().func_147108_a(this.parent);
                                        }
                                }

                                /**
                                 * Validates an interval of 5..3600 and damage of 0..20, then
                                 * writes three keys locally. It gives the proxy fixed defaults for
                                 * the other fields plus the stored direction, and sends the same
                                 * values to the server, which clamps the interval to 0..5.
                                 */
                                private void saveWeatherSettings() {
                                        try {
                                                int interval = parseInteger(this.intervalField.func_146179_b(), "Interval");
                                                int damage = parseInteger(this.damageField.func_146179_b(), "Acid damage");
                                                if (interval < 5 || interval > 3600) {
                                                        throw new IllegalArgumentException("Interval must be from 5 to 3600 seconds.");
                                                }
                                                if (damage < 0 || damage > 20) {
                                                        throw new IllegalArgumentException("Damage must be from 0 to 20 half-hearts.");
                                                }

                                                String category = getPrimaryDimensionConfigCategory(this.dimensionId, this.dimensionName);
                                                config.get(category, "weatherMode", WEATHER_OFF).set(this.mode);
                                                config.get(category, "weatherIntervalSeconds", 60).set(interval);
                                                config.get(category, "acidDamageHalfHearts", 1).set(damage);
                                                config.save();
                                                proxy.receiveWeatherSettings(this.dimensionId, this.mode, CONSTANT_RAIN, RAIN_NORMAL, RAIN_COLOR_CLOUDS, DEFAULT_CUSTOM_RAIN_COLOR, RAIN_COLOR_CLOUDS, DEFAULT_CUSTOM_RAIN_COLOR,
							    interval, 30, damage, DEFAULT_RAIN_THICKNESS, RAIN_STYLE_MINECRAFT, RAIN_STYLE_VARIED,
							    getDimensionInt(this.dimensionId, this.dimensionName, "rainDirection", RAIN_DIRECTION_NORMAL));
					    NETWORK.sendToServer(new WeatherSettingsMessage(this.dimensionId, this.dimensionName, this.mode,
						    CONSTANT_RAIN, RAIN_NORMAL, RAIN_COLOR_CLOUDS, DEFAULT_CUSTOM_RAIN_COLOR,
						    RAIN_COLOR_CLOUDS, DEFAULT_CUSTOM_RAIN_COLOR, interval, 30, damage, DEFAULT_RAIN_THICKNESS,
						    RAIN_STYLE_MINECRAFT, RAIN_STYLE_VARIED, getDimensionInt(this.dimensionId, this.dimensionName, "rainDirection", RAIN_DIRECTION_NORMAL)));
                                                Minecraft.func_71410_x().func_147108_a(this.parent);
                                        } catch (IllegalArgumentException e) {
                                                this.errorMessage = e.getMessage();
                                        }
                                }

                                /**
                                 * Wraps the parse error in an IllegalArgumentException, so the
                                 * save method reports every problem through one catch.
                                 */
                                private int parseInteger(String value, String name) {
                                        try {
                                                return Integer.parseInt(value);
                                        } catch (NumberFormatException e) {
                                                throw new IllegalArgumentException(name + " must be a whole number.");
                                        }
                                }
                        }
        }

                        /**
                         * Two-page weather editor. Page 0 holds mode, constant type, rain type,
                         * both intervals and acid damage; page 1 holds direction, thickness, and
                         * the normal and acid rain style and color options. Both pages share one
                         * set of state fields, so switching pages keeps unsaved choices, and Save
                         * writes everything.
                         */
                        public static class DimFogWeatherGui extends GuiScreen {

                                /**
                                 * In every ID array the index equals the stored value it selects;
                                 * for example button 15 sets constantWeather 1 (lightning), and
                                 * button 33 sets direction 3 (upward).
                                 */
                                private static final int[] MODE_BUTTON_IDS = {10, 11, 12};
                                private static final String[] MODE_NAMES = {"Off", "Constant", "Randomized"};
                                private static final int[] CONSTANT_BUTTON_IDS = {14, 15, 16};
                                private static final String[] CONSTANT_NAMES = {"Rain", "Lightning", "Thunderstorm"};
                                private static final int[] RAIN_TYPE_BUTTON_IDS = {17, 18};
                                private static final String[] RAIN_TYPE_NAMES = {"Normal rain", "Acid rain"};
								private static final int[] NORMAL_RAIN_STYLE_BUTTON_IDS = {26, 27};
								private static final int[] ACID_RAIN_STYLE_BUTTON_IDS = {28, 29};
								private static final String[] RAIN_STYLE_NAMES = {"Minecraft-like", "Varied"};
								private static final int[] NORMAL_RAIN_COLOR_BUTTON_IDS = {22, 23};
								private static final int[] ACID_RAIN_COLOR_BUTTON_IDS = {24, 25};
								private static final String[] RAIN_COLOR_NAMES = {"Cloud color", "Custom color"};
                                /**
                                 * Direction buttons 30 to 33, aligned with RAIN_DIRECTION_* values
                                 * 0 to 3.
                                 */
                                private static final int[] RAIN_DIRECTION_BUTTON_IDS = {30, 31, 32, 33};
                                private static final String[] RAIN_DIRECTION_NAMES = {"Vertical", "45 deg", "90 deg", "Upward"};

                                private final int dimensionId;
                                private final String dimensionName;
                                private final GuiScreen parent;
                                private GuiTextField intervalField;
                                private GuiTextField lightningIntervalField;
                                private GuiTextField damageField;
                                private GuiTextField rainThicknessField;
                                private GuiTextField normalRainColorField;
                                private GuiTextField acidRainColorField;
                                /**
                                 * Current selections, loaded in init and changed by button clicks;
                                 * only Save stores them.
                                 */
                                private int mode;
                                private int constantWeather;
                                private int rainType;
                                private int normalRainColorMode;
                                private int customNormalRainColor;
                                private int normalRainStyle;
                                private int acidRainColorMode;
                                private int customAcidRainColor;
                                private int acidRainStyle;
						private int rainThickness;
                                private int rainDirection;
                                /**
                                 * 0 for the weather rules page, 1 for the rain appearance page.
                                 */
                                private int page;
                                private boolean settingsLoaded;
                                private String errorMessage = "";

                                public DimFogWeatherGui(int dimensionId, String dimensionName, GuiScreen parent) {
                                        this.dimensionId = dimensionId;
                                        this.dimensionName = dimensionName;
                                        this.parent = parent;
                                }

                                @Override
                                public void func_73866_w_() {
                                        super.func_73866_w_();
                                        // All state is loaded from the config through the lookup
                                        // order, so legacy sections fill anything the primary
                                        // section lacks.
                                        this.mode = getDimensionInt(this.dimensionId, this.dimensionName, "weatherMode", WEATHER_MODE_OFF);
                                        this.constantWeather = getDimensionInt(this.dimensionId, this.dimensionName, "constantWeather", CONSTANT_RAIN);
                                        this.rainType = getDimensionInt(this.dimensionId, this.dimensionName, "rainType", RAIN_NORMAL);
                                        this.normalRainColorMode = getDimensionInt(this.dimensionId, this.dimensionName, "normalRainColorMode", RAIN_COLOR_CLOUDS);
                                        // Masked to 24 bits so the hex text never needs more than
                                        // six digits.
                                        this.customNormalRainColor = getDimensionInt(this.dimensionId, this.dimensionName, "customNormalRainColor", DEFAULT_CUSTOM_RAIN_COLOR) & 0xFFFFFF;
                                        this.normalRainStyle = getDimensionInt(this.dimensionId, this.dimensionName, "normalRainStyle", RAIN_STYLE_MINECRAFT);
                                        this.acidRainColorMode = getDimensionInt(this.dimensionId, this.dimensionName, "acidRainColorMode", RAIN_COLOR_CLOUDS);
                                        this.customAcidRainColor = getDimensionInt(this.dimensionId, this.dimensionName, "customAcidRainColor", DEFAULT_CUSTOM_RAIN_COLOR) & 0xFFFFFF;
                                        this.acidRainStyle = getDimensionInt(this.dimensionId, this.dimensionName, "acidRainStyle", RAIN_STYLE_VARIED);
                                        this.rainThickness = getDimensionInt(this.dimensionId, this.dimensionName, "rainThickness", DEFAULT_RAIN_THICKNESS);
                                        this.rainDirection = getDimensionInt(this.dimensionId, this.dimensionName, "rainDirection", RAIN_DIRECTION_NORMAL);
                                        // Text fields are created once here and kept across page
                                        // switches; only their drawing and input depend on the
                                        // page.
                                        this.intervalField = new GuiTextField(0, this.field_146289_q, this.field_146294_l / 2 - 35, 234, 70, 18);
                                        this.intervalField.func_146203_f(5);
                                        this.intervalField.func_146180_a(Integer.toString(getDimensionInt(this.dimensionId, this.dimensionName, "weatherIntervalSeconds", 5)));
                                        this.lightningIntervalField = new GuiTextField(1, this.field_146289_q, this.field_146294_l / 2 - 35, 279, 70,
                                            18);
                                        this.lightningIntervalField.func_146203_f(5);
                                        this.lightningIntervalField.func_146180_a(Integer.toString(getDimensionInt(this.dimensionId, this.dimensionName,
                                            "lightningIntervalSeconds", 5)));
                                        this.damageField = new GuiTextField(2, this.field_146289_q, this.field_146294_l / 2 - 35, 324, 70, 18);
                                        this.damageField.func_146203_f(2);
                                        this.damageField.func_146180_a(Integer.toString(getDimensionInt(this.dimensionId, this.dimensionName, "acidDamageHalfHearts", 1)));
                                        this.rainThicknessField = new GuiTextField(5, this.field_146289_q, this.field_146294_l / 2 - 35, 137, 70, 18);
                                        this.rainThicknessField.func_146203_f(2);
                                        this.rainThicknessField.func_146180_a(Integer.toString(this.rainThickness));
                                        this.normalRainColorField = new GuiTextField(3, this.field_146289_q, this.field_146294_l / 2 - 45, 238, 90, 18);
                                        this.normalRainColorField.func_146203_f(7);
                                        // %06X pads to six uppercase hex digits: 0x33AACC shows
                                        // 33AACC, and 0xFF shows 0000FF.
                                        this.normalRainColorField.func_146180_a(String.format(Locale.ROOT, "%06X", this.customNormalRainColor));
                                        this.acidRainColorField = new GuiTextField(4, this.field_146289_q, this.field_146294_l / 2 - 45, 346, 90, 18);
                                        this.acidRainColorField.func_146203_f(7);
                                        this.acidRainColorField.func_146180_a(String.format(Locale.ROOT, "%06X", this.customAcidRainColor));
                                        // The buttons added from here on are replaced when
                                        // buildPageButtons clears the list at the end of init.
                                        this.field_146292_n.clear();
                                        int tabX = this.field_146294_l / 2 - 145;
                                        for (int i = 0; i < MODE_NAMES.length; i++) {
                                                this.field_146292_n.add(new GuiButton(MODE_BUTTON_IDS[i], tabX + i * 98, 64, 94, 20, modeLabel(i)));
                                        }
                                        for (int i = 0; i < CONSTANT_NAMES.length; i++) {
                                                this.field_146292_n.add(new GuiButton(CONSTANT_BUTTON_IDS[i], tabX + i * 98, 104, 94, 20, constantLabel(i)));
                                        }
                                        this.field_146292_n.add(new GuiButton(RAIN_TYPE_BUTTON_IDS[0], this.field_146294_l / 2 - 112, 144, 108, 20,
                                            rainTypeLabel(0)));
                                        this.field_146292_n.add(new GuiButton(RAIN_TYPE_BUTTON_IDS[1], this.field_146294_l / 2 + 4, 144, 108, 20,
                                            rainTypeLabel(1)));
						    this.field_146292_n.add(new GuiButton(NORMAL_RAIN_STYLE_BUTTON_IDS[0], this.field_146294_l / 2 - 112,
							    this.field_146295_m - 164, 108, 18, rainStyleLabel(this.normalRainStyle, 0)));
						    this.field_146292_n.add(new GuiButton(NORMAL_RAIN_STYLE_BUTTON_IDS[1], this.field_146294_l / 2 + 4,
							    this.field_146295_m - 164, 108, 18, rainStyleLabel(this.normalRainStyle, 1)));
						    this.field_146292_n.add(new GuiButton(ACID_RAIN_STYLE_BUTTON_IDS[0], this.field_146294_l / 2 - 112,
							    this.field_146295_m - 94, 108, 18, rainStyleLabel(this.acidRainStyle, 0)));
						    this.field_146292_n.add(new GuiButton(ACID_RAIN_STYLE_BUTTON_IDS[1], this.field_146294_l / 2 + 4,
							    this.field_146295_m - 94, 108, 18, rainStyleLabel(this.acidRainStyle, 1)));
						    this.field_146292_n.add(new GuiButton(NORMAL_RAIN_COLOR_BUTTON_IDS[0], this.field_146294_l / 2 - 112,
							    this.field_146295_m - 144, 108, 18, rainColorLabel(this.normalRainColorMode, 0)));
						    this.field_146292_n.add(new GuiButton(NORMAL_RAIN_COLOR_BUTTON_IDS[1], this.field_146294_l / 2 + 4,
							    this.field_146295_m - 144, 108, 18, rainColorLabel(this.normalRainColorMode, 1)));
						    this.field_146292_n.add(new GuiButton(ACID_RAIN_COLOR_BUTTON_IDS[0], this.field_146294_l / 2 - 112,
							    this.field_146295_m - 74, 108, 18, rainColorLabel(this.acidRainColorMode, 0)));
						    this.field_146292_n.add(new GuiButton(ACID_RAIN_COLOR_BUTTON_IDS[1], this.field_146294_l / 2 + 4,
							    this.field_146295_m - 74, 108, 18, rainColorLabel(this.acidRainColorMode, 1)));
                                        int directionX = this.field_146294_l / 2 - 145;
                                        for (int i = 0; i < RAIN_DIRECTION_BUTTON_IDS.length; i++) {
                                                this.field_146292_n.add(new GuiButton(RAIN_DIRECTION_BUTTON_IDS[i], directionX + i * 98, 171, 94, 18,
                                                    rainDirectionLabel(i)));
                                        }
                                        updateWeatherOptionButtons();
                                        this.field_146292_n.add(new GuiButton(20, this.field_146294_l / 2 - 115, this.field_146295_m - 24, 100, 20,
                                            "Save"));
                                        this.field_146292_n.add(new GuiButton(21, this.field_146294_l / 2 + 15, this.field_146295_m - 24, 100, 20,
                                            "Back"));
                                        // Builds the layout for the current page, starting on page
                                        // 0.
                                        buildPageButtons();
                                }

                                /**
                                 * Label helpers mark the selected option with "> ".
                                 */
                                private String modeLabel(int index) {
                                        return (this.mode == index ? "> " : "") + MODE_NAMES[index];
                                }

                                private String constantLabel(int index) {
                                        return (this.constantWeather == index ? "> " : "") + CONSTANT_NAMES[index];
                                }

                                private String rainTypeLabel(int index) {
                                        return (this.rainType == index ? "> " : "") + RAIN_TYPE_NAMES[index];
                                }

                                /**
                                 * Takes the selected value as an argument because the same names
                                 * serve both the normal and the acid groups.
                                 */
                                private String rainColorLabel(int selectedMode, int index) {
                                        return (selectedMode == index ? "> " : "") + RAIN_COLOR_NAMES[index];
                                }

				private String rainStyleLabel(int selectedStyle, int index) {
					return (selectedStyle == index ? "> " : "") + RAIN_STYLE_NAMES[index];
				}

                                private String rainDirectionLabel(int index) {
                                        return (this.rainDirection == index ? "> " : "") + RAIN_DIRECTION_NAMES[index];
                                }

                                /**
                                 * Clears and re-adds the page tabs 40 and 41, the current page's
                                 * option buttons, and Save and Back, then reapplies enabled
                                 * states. Each option group lies wholly on one page, which the
                                 * click handler relies on when it relabels a group.
                                 */
                                private void buildPageButtons() {
                                        this.field_146292_n.clear();
                                        this.field_146292_n.add(new GuiButton(40, this.field_146294_l / 2 - 112, 43, 108, 20,
                                            (this.page == 0 ? "> " : "") + "Weather rules"));
                                        this.field_146292_n.add(new GuiButton(41, this.field_146294_l / 2 + 4, 43, 108, 20,
                                            (this.page == 1 ? "> " : "") + "Rain appearance"));
                                        // Page 0 gets mode, constant type and rain type; page 1
                                        // gets direction, styles and colors.
                                        if (this.page == 0) {
                                                int tabX = this.field_146294_l / 2 - 145;
                                                for (int i = 0; i < MODE_BUTTON_IDS.length; i++) {
                                                        this.field_146292_n.add(new GuiButton(MODE_BUTTON_IDS[i], tabX + i * 98, 84, 94, 20, modeLabel(i)));
                                                }
                                                for (int i = 0; i < CONSTANT_BUTTON_IDS.length; i++) {
                                                        this.field_146292_n.add(new GuiButton(CONSTANT_BUTTON_IDS[i], tabX + i * 98, 134, 94, 20,
                                                            constantLabel(i)));
                                                }
                                                this.field_146292_n.add(new GuiButton(RAIN_TYPE_BUTTON_IDS[0], this.field_146294_l / 2 - 112, 184, 108, 20,
                                                    rainTypeLabel(0)));
                                                this.field_146292_n.add(new GuiButton(RAIN_TYPE_BUTTON_IDS[1], this.field_146294_l / 2 + 4, 184, 108, 20,
                                                    rainTypeLabel(1)));
                                        } else {
                                                int directionX = this.field_146294_l / 2 - 145;
                                                for (int i = 0; i < RAIN_DIRECTION_BUTTON_IDS.length; i++) {
                                                        this.field_146292_n.add(new GuiButton(RAIN_DIRECTION_BUTTON_IDS[i], directionX + i * 73, 88, 68,
                                                            20, rainDirectionLabel(i)));
                                                }
                                                for (int i = 0; i < NORMAL_RAIN_STYLE_BUTTON_IDS.length; i++) {
                                                        this.field_146292_n.add(new GuiButton(NORMAL_RAIN_STYLE_BUTTON_IDS[i],
                                                                this.field_146294_l / 2 - 112 + i * 116, 183, 108, 18,
                                                                rainStyleLabel(this.normalRainStyle, i)));
                                                }
                                                for (int i = 0; i < NORMAL_RAIN_COLOR_BUTTON_IDS.length; i++) {
                                                        this.field_146292_n.add(new GuiButton(NORMAL_RAIN_COLOR_BUTTON_IDS[i],
                                                                this.field_146294_l / 2 - 112 + i * 116, 207, 108, 18,
                                                                rainColorLabel(this.normalRainColorMode, i)));
                                                }
                                                for (int i = 0; i < ACID_RAIN_STYLE_BUTTON_IDS.length; i++) {
                                                        this.field_146292_n.add(new GuiButton(ACID_RAIN_STYLE_BUTTON_IDS[i],
                                                                this.field_146294_l / 2 - 112 + i * 116, 291, 108, 18,
                                                                rainStyleLabel(this.acidRainStyle, i)));
                                                }
                                                for (int i = 0; i < ACID_RAIN_COLOR_BUTTON_IDS.length; i++) {
                                                        this.field_146292_n.add(new GuiButton(ACID_RAIN_COLOR_BUTTON_IDS[i],
                                                                this.field_146294_l / 2 - 112 + i * 116, 315, 108, 18,
                                                                rainColorLabel(this.acidRainColorMode, i)));
                                                }
                                        }
                                        // Save and Back appear on both pages.
                                        this.field_146292_n.add(new GuiButton(20, this.field_146294_l / 2 - 115, this.field_146295_m - 24, 100, 20,
                                            "Save"));
                                        this.field_146292_n.add(new GuiButton(21, this.field_146294_l / 2 + 15, this.field_146295_m - 24, 100, 20,
                                            "Back"));
                                        updateWeatherOptionButtons();
                                }

                                /**
                                 * Linear search by ID; null when the button is not on the current
                                 * page.
                                 */
                                private GuiButton findButton(int id) {
                                        for (GuiButton button : this.field_146292_n) {
                                                if (button.field_146127_k == id) {
                                                        return button;
                                                }
                                        }

                                        return null;
                                }

                                /**
                                 * Sets plain names without the selection marker; IDs not on the
                                 * current page are skipped.
                                 */
                                private void updateButtonLabels(int[] ids, String[] names) {
                                        for (int i = 0; i < ids.length; i++) {
                                                GuiButton button = findButton(ids[i]);
                                                if (button != null) {
                                                        button.field_146126_j = names[i];
                                                }
                                        }
                                }

                                /**
                                 * The constant type buttons are usable only in constant mode. Rain
                                 * controls are usable in randomized mode, or in constant mode with
                                 * rain or storm; constant lightning and off disable them. Each
                                 * custom color field is usable only when rain is relevant and its
                                 * color mode is custom. The null checks cover groups that sit on
                                 * the other page.
                                 */
                                private void updateWeatherOptionButtons() {
                                        boolean constantMode = this.mode == WEATHER_MODE_CONSTANT;
                                        for (int id : CONSTANT_BUTTON_IDS) {
                                                GuiButton button = findButton(id);
                                                if (button != null) {
                                                        button.field_146124_l = constantMode;
                                                }
                                        }

                                        boolean rainRelevant = this.mode == WEATHER_MODE_RANDOMIZED
                                                || (this.mode == WEATHER_MODE_CONSTANT && this.constantWeather != CONSTANT_LIGHTNING);
                                int[][] rainButtonGroups = {RAIN_TYPE_BUTTON_IDS, NORMAL_RAIN_STYLE_BUTTON_IDS, ACID_RAIN_STYLE_BUTTON_IDS,
                                    NORMAL_RAIN_COLOR_BUTTON_IDS, ACID_RAIN_COLOR_BUTTON_IDS, RAIN_DIRECTION_BUTTON_IDS};
                                for (int[] ids : rainButtonGroups) {
                                    for (int id : ids) {
                                        GuiButton button = findButton(id);
                                        if (button != null) {
                                            button.field_146124_l = rainRelevant;
                                        }
                                    }
                                }
                                this.normalRainColorField.func_146184_c(rainRelevant && this.normalRainColorMode == RAIN_COLOR_CUSTOM);
                                this.acidRainColorField.func_146184_c(rainRelevant && this.acidRainColorMode == RAIN_COLOR_CUSTOM);
                                }

                                /**
                                 * Labels and text fields are drawn only for the current page.
                                 */
                                @Override
                                public void func_73863_a(int mouseX, int mouseY, float renderPartialTicks) {
                                        func_146276_q_();
                                        func_73732_a(this.field_146289_q, "Planet Weather", this.field_146294_l / 2, 8, 0xFFFFFF);
                                        func_73732_a(this.field_146289_q, this.dimensionName + " [ID " + this.dimensionId + "]",
                                            this.field_146294_l / 2, 25, 0xAAAAAA);
                                        if (this.page == 0) {
                                                func_73732_a(this.field_146289_q, "Weather behavior", this.field_146294_l / 2, 66, 0xFFFFFF);
                                                func_73732_a(this.field_146289_q, "Constant weather type", this.field_146294_l / 2, 116, 0xFFFFFF);
                                                func_73732_a(this.field_146289_q, "When it rains", this.field_146294_l / 2, 166, 0xFFFFFF);
                                                func_73731_b(this.field_146289_q, "Weather interval (seconds, 0-5; 0 = 1/sec)",
                                                    this.field_146294_l / 2 - 145, 217, 0xFFFFFF);
                                                func_73731_b(this.field_146289_q, "Lightning interval (seconds, 0-5; 0 = 1/sec)",
                                                    this.field_146294_l / 2 - 145, 262, 0xFFFFFF);
                                                func_73731_b(this.field_146289_q, "Acid damage (half-hearts, 0-20)",
                                                    this.field_146294_l / 2 - 145, 307, 0xFFFFFF);
                                                this.intervalField.func_146194_f();
                                                this.lightningIntervalField.func_146194_f();
                                                this.damageField.func_146194_f();
                                        } else {
                                                func_73732_a(this.field_146289_q, "Rain direction", this.field_146294_l / 2, 68, 0xFFFFFF);
                                                func_73732_a(this.field_146289_q, "Rain thickness (0-10)", this.field_146294_l / 2, 117, 0xFFFFFF);
                                                func_73732_a(this.field_146289_q, "Normal rain", this.field_146294_l / 2, 164, 0xFFFFFF);
                                                func_73731_b(this.field_146289_q, "RGB hex", this.field_146294_l / 2 - 145, 243, 0xAAAAAA);
                                                func_73732_a(this.field_146289_q, "Acid rain", this.field_146294_l / 2, 272, 0xFFFFFF);
                                                func_73731_b(this.field_146289_q, "RGB hex", this.field_146294_l / 2 - 145, 351, 0xAAAAAA);
                                                this.rainThicknessField.func_146194_f();
                                                this.normalRainColorField.func_146194_f();
                                                this.acidRainColorField.func_146194_f();
                                        }
                                        if (!this.errorMessage.isEmpty()) {
                                                func_73732_a(this.field_146289_q, this.errorMessage, this.field_146294_l / 2, this.field_146295_m - 42, 0xFF5555);
                                        }

                                        super.func_73863_a(mouseX, mouseY, renderPartialTicks);
                                }

                                @Override
                                protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
                                        super.func_73864_a(mouseX, mouseY, mouseButton);
                                        // Only the fields of the current page receive clicks and
                                        // keys, so the hidden fields don't change.
                                        if (this.page == 0) {
                                                this.intervalField.func_146192_a(mouseX, mouseY, mouseButton);
                                                this.lightningIntervalField.func_146192_a(mouseX, mouseY, mouseButton);
                                                this.damageField.func_146192_a(mouseX, mouseY, mouseButton);
                                        } else {
                                                this.rainThicknessField.func_146192_a(mouseX, mouseY, mouseButton);
                                                this.normalRainColorField.func_146192_a(mouseX, mouseY, mouseButton);
                                                this.acidRainColorField.func_146192_a(mouseX, mouseY, mouseButton);
                                        }
                                }

                                @Override
                                protected void func_73869_a(char typedChar, int keyCode) throws IOException {
                                        // Escape returns to the parent without saving.
                                        if (keyCode == Keyboard.KEY_ESCAPE) {
                                                Minecraft.func_71410_x().func_147108_a(this.parent);
                                                return;
                                        }

                                        super.func_73869_a(typedChar, keyCode);
                                        if (this.page == 0) {
                                                this.intervalField.func_146201_a(typedChar, keyCode);
                                                this.lightningIntervalField.func_146201_a(typedChar, keyCode);
                                                this.damageField.func_146201_a(typedChar, keyCode);
                                        } else {
                                                this.rainThicknessField.func_146201_a(typedChar, keyCode);
                                                this.normalRainColorField.func_146201_a(typedChar, keyCode);
                                                this.acidRainColorField.func_146201_a(typedChar, keyCode);
                                        }
                                }

                                @Override
                                protected void func_146284_a(GuiButton button) {
                                        // Switching pages clears the error and rebuilds the
                                        // buttons; field contents and selections stay.
                                        if (button.field_146127_k == 40 || button.field_146127_k == 41) {
                                                this.page = button.field_146127_k == 40 ? 0 : 1;
                                                this.errorMessage = "";
                                                buildPageButtons();
                                                return;
                                        }

                                        // Each group works the same way: find the clicked index,
                                        // store it, relabel the whole group with the marker. Mode,
                                        // constant type and color mode clicks also refresh the
                                        // enabled states, because other controls depend on them.
                                        // Rain type, style and direction clicks don't.
                                        for (int i = 0; i < MODE_BUTTON_IDS.length; i++) {
                                                if (button.field_146127_k == MODE_BUTTON_IDS[i]) {
                                                        this.mode = i;
                                                        for (int j = 0; j < MODE_BUTTON_IDS.length; j++) {
                                                                findButton(MODE_BUTTON_IDS[j]).field_146126_j = modeLabel(j);
                                                        }
                                                        updateWeatherOptionButtons();
                                                        return;
                                                }
                                        }

                                        for (int i = 0; i < CONSTANT_BUTTON_IDS.length; i++) {
                                                if (button.field_146127_k == CONSTANT_BUTTON_IDS[i]) {
                                                        this.constantWeather = i;
                                                        for (int j = 0; j < CONSTANT_BUTTON_IDS.length; j++) {
                                                                findButton(CONSTANT_BUTTON_IDS[j]).field_146126_j = constantLabel(j);
                                                        }
                                                        updateWeatherOptionButtons();
                                                        return;
                                                }
                                        }

                                        for (int i = 0; i < RAIN_TYPE_BUTTON_IDS.length; i++) {
                                                if (button.field_146127_k == RAIN_TYPE_BUTTON_IDS[i]) {
                                                        this.rainType = i;
                                                        for (int j = 0; j < RAIN_TYPE_BUTTON_IDS.length; j++) {
                                                                findButton(RAIN_TYPE_BUTTON_IDS[j]).field_146126_j = rainTypeLabel(j);
                                                        }
                                                        return;
                                                }
                                        }

						for (int i = 0; i < NORMAL_RAIN_STYLE_BUTTON_IDS.length; i++) {
							if (button.field_146127_k == NORMAL_RAIN_STYLE_BUTTON_IDS[i]) {
								this.normalRainStyle = i;
								for (int j = 0; j < NORMAL_RAIN_STYLE_BUTTON_IDS.length; j++) {
									findButton(NORMAL_RAIN_STYLE_BUTTON_IDS[j]).field_146126_j
											= rainStyleLabel(this.normalRainStyle, j);
								}
								return;
							}
						}

						for (int i = 0; i < ACID_RAIN_STYLE_BUTTON_IDS.length; i++) {
							if (button.field_146127_k == ACID_RAIN_STYLE_BUTTON_IDS[i]) {
								this.acidRainStyle = i;
								for (int j = 0; j < ACID_RAIN_STYLE_BUTTON_IDS.length; j++) {
									findButton(ACID_RAIN_STYLE_BUTTON_IDS[j]).field_146126_j
											= rainStyleLabel(this.acidRainStyle, j);
								}
								return;
							}
						}

						for (int i = 0; i < NORMAL_RAIN_COLOR_BUTTON_IDS.length; i++) {
							if (button.field_146127_k == NORMAL_RAIN_COLOR_BUTTON_IDS[i]) {
								this.normalRainColorMode = i;
								for (int j = 0; j < NORMAL_RAIN_COLOR_BUTTON_IDS.length; j++) {
									findButton(NORMAL_RAIN_COLOR_BUTTON_IDS[j]).field_146126_j
											= rainColorLabel(this.normalRainColorMode, j);
								}
								updateWeatherOptionButtons();
								return;
							}
						}

						for (int i = 0; i < ACID_RAIN_COLOR_BUTTON_IDS.length; i++) {
							if (button.field_146127_k == ACID_RAIN_COLOR_BUTTON_IDS[i]) {
								this.acidRainColorMode = i;
								for (int j = 0; j < ACID_RAIN_COLOR_BUTTON_IDS.length; j++) {
									findButton(ACID_RAIN_COLOR_BUTTON_IDS[j]).field_146126_j
											= rainColorLabel(this.acidRainColorMode, j);
								}
								updateWeatherOptionButtons();
								return;
							}
						}

                                        for (int i = 0; i < RAIN_DIRECTION_BUTTON_IDS.length; i++) {
                                                if (button.field_146127_k == RAIN_DIRECTION_BUTTON_IDS[i]) {
                                                        this.rainDirection = i;
                                                        for (int j = 0; j < RAIN_DIRECTION_BUTTON_IDS.length; j++) {
                                                                findButton(RAIN_DIRECTION_BUTTON_IDS[j]).field_146126_j
                                                                        = rainDirectionLabel(j);
                                                        }
                                                        return;
                                                }
                                        }

                                        // Only Save and Back remain after the option groups.
                                        if (button.field_146127_k == 20) {
                                                saveWeatherSettings();
                                        } else if (button.field_146127_k == 21) {
                                                Minecraft.func_71410_x().func_147108_a(this.parent);
                                        }
                                }

                                /**
                                 * Parses all six texts before any range check, so an invalid hex
                                 * text blocks saving even when that color mode is cloud color. It
                                 * then writes every weather key to the primary section, saves,
                                 * applies the values through the proxy, sends them to the server
                                 * and returns to the parent.
                                 */
                                private void saveWeatherSettings() {
                                        try {
                                                int interval = parseInteger(this.intervalField.func_146179_b(), "Interval");
						int lightningInterval = parseInteger(this.lightningIntervalField.func_146179_b(), "Lightning interval");
                                                int damage = parseInteger(this.damageField.func_146179_b(), "Acid damage");
					int rainThickness = parseInteger(this.rainThicknessField.func_146179_b(), "Rain thickness");
					int customNormalRainColor = parseHexColor(this.normalRainColorField.func_146179_b());
					int customAcidRainColor = parseHexColor(this.acidRainColorField.func_146179_b());
                                                // 0 is allowed and means once per second in the
                                                // server's tick tests.
                                                if (interval < 0 || interval > 5) {
                                                        throw new IllegalArgumentException("Acid interval must be from 0 to 5 seconds.");
                                                }
						if (lightningInterval < 0 || lightningInterval > 5) {
								throw new IllegalArgumentException("Lightning interval must be from 0 to 5 seconds.");
						}
                                                if (damage < 0 || damage > 20) {
                                                        throw new IllegalArgumentException("Damage must be from 0 to 20 half-hearts.");
                                                }
                                                if (rainThickness < 0 || rainThickness > 10) {
                                                        throw new IllegalArgumentException("Rain thickness must be from 0 to 10.");
                                                }
                                                // Written to the primary section only; the server
                                                // writes the same section when it accepts the
                                                // request.
                                                String category = getPrimaryDimensionConfigCategory(this.dimensionId, this.dimensionName);
                                            config.get(category, "weatherMode", WEATHER_MODE_OFF).set(this.mode);
                                            config.get(category, "constantWeather", CONSTANT_RAIN).set(this.constantWeather);
                                            config.get(category, "rainType", RAIN_NORMAL).set(this.rainType);
									    config.get(category, "normalRainColorMode", RAIN_COLOR_CLOUDS)
										    .set(this.normalRainColorMode);
									    config.get(category, "customNormalRainColor", DEFAULT_CUSTOM_RAIN_COLOR)
										    .set(customNormalRainColor);
										    config.get(category, "normalRainStyle", RAIN_STYLE_MINECRAFT)
											    .set(this.normalRainStyle);
									    config.get(category, "acidRainColorMode", RAIN_COLOR_CLOUDS)
										    .set(this.acidRainColorMode);
									    config.get(category, "customAcidRainColor", DEFAULT_CUSTOM_RAIN_COLOR)
										    .set(customAcidRainColor);
										    config.get(category, "acidRainStyle", RAIN_STYLE_VARIED)
											    .set(this.acidRainStyle);
						    config.get(category, "weatherIntervalSeconds", 5).set(interval);
						    config.get(category, "lightningIntervalSeconds", 5).set(lightningInterval);
                                                config.get(category, "acidDamageHalfHearts", 1).set(damage);
						    config.get(category, "rainThickness", DEFAULT_RAIN_THICKNESS)
						        .set(rainThickness);
                                                config.get(category, "rainDirection", RAIN_DIRECTION_NORMAL).set(this.rainDirection);
                                                config.save();
                                                // Applied locally first. If the server refuses the
                                                // request, it resends its stored values to this
                                                // player.
                                                proxy.receiveWeatherSettings(this.dimensionId, this.mode, this.constantWeather, this.rainType,
							    this.normalRainColorMode, customNormalRainColor, this.acidRainColorMode, customAcidRainColor,
							    interval, lightningInterval, damage, rainThickness, this.normalRainStyle, this.acidRainStyle, this.rainDirection);
                                                NETWORK.sendToServer(new WeatherSettingsMessage(this.dimensionId, this.dimensionName, this.mode,
							    this.constantWeather, this.rainType, this.normalRainColorMode, customNormalRainColor,
							    this.acidRainColorMode, customAcidRainColor, interval, lightningInterval, damage, rainThickness,
							    this.normalRainStyle, this.acidRainStyle, this.rainDirection));
                                                Minecraft.func_71410_x().func_147108_a(this.parent);
                                        } catch (IllegalArgumentException e) {
                                                this.errorMessage = e.getMessage();
                                        }
                                }

                                private int parseInteger(String value, String name) {
                                    try {
                                            return Integer.parseInt(value);
                                    } catch (NumberFormatException e) {
                                            throw new IllegalArgumentException(name + " must be a whole number.");
                                    }
                                }

				/**
				 * An optional leading # is dropped, then exactly six characters must parse in base
				 * 16. #33AACC gives 0x33AACC; 33AAC fails the length check and 33AAZZ fails the
				 * parse.
				 */
				private int parseHexColor(String value) {
					String normalized = value.startsWith("#") ? value.substring(1) : value;
					if (normalized.length() != 6) {
						throw new IllegalArgumentException("Custom color must be 6 hex digits, like 33AACC.");
					}

					try {
						return Integer.parseInt(normalized, 16);
					} catch (NumberFormatException e) {
						throw new IllegalArgumentException("Custom color must use hex digits 0-9 and A-F.");
					}
				}
                        }

        /**
         * Client fog hooks. They record each dimension's fog color before this mod's override,
         * then replace color, density and distances for dimensions whose override exists and is
         * enabled.
         */
        public static class FogEventHandler {

                /**
                 * LOW priority runs after normal-priority handlers and before this class's LOWEST
                 * ones. The stored color therefore includes other handlers' changes but not this
                 * mod's override.
                 */
                @SubscribeEvent(priority = EventPriority.LOW)
                public void captureNativeFogColor(EntityViewRenderEvent.FogColors event) {
                        if (event.getEntity().field_70170_p != null) {
                                // Keyed by the entity's dimension ID, with a fresh array each
                                // frame, so the sampled color follows the current conditions.
                                nativeFogColors.put(event.getEntity().field_71093_bK,
                                        new float[] {event.getRed(), event.getGreen(), event.getBlue()});
                        }
                }

                @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
                public void onFogDensity(EntityViewRenderEvent.FogDensity event) {
                        if (event.getEntity().field_70170_p == null || event.getEntity().field_70170_p.field_73011_w == null || event.getEntity().field_70170_p.field_73011_w.func_186058_p() == null) {
                                return;
                        }

                        if (!event.getEntity().field_70170_p.field_73011_w.getClass().getName().startsWith("com.mjr.extraplanets.")) {
                                return;
                        }

                        int dimId = event.getEntity().field_71093_bK;
                        String dimensionName = event.getEntity().field_70170_p.field_73011_w.func_186058_p().func_186065_b();
                        if (!hasDimensionOverride(dimId, dimensionName) || !getDimensionEnabled(dimId, dimensionName)) {
                                return;
                        }

                        Property density = getDimensionProperty(dimId, dimensionName, "density", 0.1);
                        if (density != null) {
                                // EXP mode with the configured density, which is not clamped here.
                                GlStateManager.func_187430_a(GlStateManager.FogMode.EXP);
                                event.setDensity((float) density.getDouble());
                                // The event must be canceled for the new density to be used.
                                event.setCanceled(true);
                        }
                }

                @SubscribeEvent(priority = EventPriority.LOWEST)
                public void onFogColors(EntityViewRenderEvent.FogColors event) {
                        int dimId = event.getEntity().field_71093_bK;
                        String dimensionName = event.getEntity().field_70170_p == null || event.getEntity().field_70170_p.field_73011_w == null || event.getEntity().field_70170_p.field_73011_w.func_186058_p() == null
                                ? ""
                                : event.getEntity().field_70170_p.field_73011_w.func_186058_p().func_186065_b();
                        if (!hasDimensionOverride(dimId, dimensionName)) {
                                return;
                        }
                        if (!getDimensionEnabled(dimId, dimensionName)) {
                                return;
                        }
                        if (!isFogColorCustomized(dimId, dimensionName)) {
                                // Keep the dimension's own fog color until a color has been set.
                                return;
                        }

                        // Each channel is looked up on its own, so the three may come from
                        // different sections in the lookup order.
                        Property red = getDimensionProperty(dimId, dimensionName, "red", 51);
                        Property green = getDimensionProperty(dimId, dimensionName, "green", 51);
                        Property blue = getDimensionProperty(dimId, dimensionName, "blue", 51);
                        if (red != null && green != null && blue != null) {
                                event.setRed(normalizeColor(red));
                                event.setGreen(normalizeColor(green));
                                event.setBlue(normalizeColor(blue));
                        }
                }

                @SubscribeEvent(priority = EventPriority.LOWEST)
                public void onFogRender(EntityViewRenderEvent.RenderFogEvent event) {
                        if (event.getEntity().field_70170_p == null || event.getEntity().field_70170_p.field_73011_w == null
                                || event.getEntity().field_70170_p.field_73011_w.func_186058_p() == null) {
                                return;
                        }

                        int dimId = event.getEntity().field_71093_bK;
                        String dimensionName = event.getEntity().field_70170_p == null || event.getEntity().field_70170_p.field_73011_w == null || event.getEntity().field_70170_p.field_73011_w.func_186058_p() == null
                                ? ""
                                : event.getEntity().field_70170_p.field_73011_w.func_186058_p().func_186065_b();
                        if (!hasDimensionOverride(dimId, dimensionName)) {
                                return;
                        }
                        if (!getDimensionEnabled(dimId, dimensionName)) {
                                return;
                        }

                        Property density = getDimensionProperty(dimId, dimensionName, "density", 0.1);
                        if (density != null) {
                                GlStateManager.func_187430_a(GlStateManager.FogMode.EXP);
                                GlStateManager.func_179095_a((float) density.getDouble());
                        }

                        Property fogStart = getDimensionProperty(dimId, dimensionName, "fogStart", 0.0);
                        // The far plane distance is passed as the default, but a missing key still
                        // gives null and leaves both distances as they were.
                        Property fogEnd = getDimensionProperty(dimId, dimensionName, "fogEnd", event.getFarPlaneDistance());
                        if (fogStart != null && fogEnd != null) {
                                GlStateManager.func_179102_b((float) fogStart.getDouble());
                                GlStateManager.func_179153_c((float) fogEnd.getDouble());
                        }
                }
        }

}
