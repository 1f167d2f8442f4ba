/*
 * Starts a client game and checks the load-time effects: template sections written to the saved
 * config, message handlers on the dimfog channel, handler classes on the Forge event bus, and the
 * client command. A second start with the three-argument TestGame.start is checked for
 * CommonProxy, the server weather handler, no fog handler, and a written config.
 */
package com.example.DimensionalFogMod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;

class LoadTest {
    @TempDir
    Path gameDir;

    @Test
    void clientLoadWritesTemplatesOpensChannelAndRegistersHandlers() throws Exception {
        ExampleHost host = TestGame.start(gameDir);

        Configuration saved = TestGame.saved(gameDir);
        // Each template section must have pressureDamageHalfHearts. Because true is passed as the
        // default to get, a false result for enabled comes from the file.
        for (String section : new String[] {"dimension_jupiter", "dimension_mars", "dimension_cetic", "dimension_example"}) {
            assertTrue(saved.hasKey(section, "pressureDamageHalfHearts"), section);
            assertFalse(saved.get(section, "enabled", true).getBoolean(), section);
        }
        SimpleNetworkWrapper channel = NetworkRegistry.INSTANCE.getChannel("dimfog");
        // Discriminators 0 and 2 are handled on the server, and 1 and 3 on the client.
        assertTrue(channel.hasHandler(0, Side.SERVER) && channel.hasHandler(1, Side.CLIENT)
            && channel.hasHandler(2, Side.SERVER) && channel.hasHandler(3, Side.CLIENT));
        assertTrue(MinecraftForge.EVENT_BUS.isRegistered(DimensionalFogMod.ServerWeatherHandler.class));
        assertTrue(MinecraftForge.EVENT_BUS.isRegistered(DimensionalFogMod.FogEventHandler.class));
        assertTrue(MinecraftForge.EVENT_BUS.isRegistered(DimensionalFogMod.DimFogClientTickHandler.class));
        assertTrue(MinecraftForge.EVENT_BUS.isRegistered(ClientProxy.class));
        // A result of 1 means the client command handler found and ran /startweaker.
        assertEquals(1, ClientCommandHandler.instance.executeCommand(host.server, host.mc.field_71439_g, "/startweaker"));
    }

    @Test
    void dedicatedServerLoadsCommonProxyAndNoClientHandlers() throws Exception {
        TestGame.start(gameDir, true, null);

        assertEquals(CommonProxy.class, DimensionalFogMod.proxy.getClass());
        assertTrue(MinecraftForge.EVENT_BUS.isRegistered(DimensionalFogMod.ServerWeatherHandler.class));
        assertFalse(MinecraftForge.EVENT_BUS.isRegistered(DimensionalFogMod.FogEventHandler.class));
        // The config templates are still written on this start, even without the client handlers.
        assertTrue(TestGame.saved(gameDir).hasKey("dimension_example", "enabled"));
    }
}
