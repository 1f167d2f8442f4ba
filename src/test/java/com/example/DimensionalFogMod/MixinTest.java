/*
 * The first test opens the built jar named by the dimfog.jar system property. It checks the
 * manifest attributes and that every class listed under "client" in mixins.dimfog.json exists in
 * the jar. The second test checks that, once weatherMode is on for the overworld, the sky is drawn
 * with a rain strength of 1.0 while the world itself reports 0.0. Without mod rain, both keep the
 * world's own 0.3.
 */
package com.example.DimensionalFogMod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.multiplayer.WorldClient;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;

class MixinTest {
    @TempDir
    Path gameDir;

    @Test
    void jarManifestNamesTheMixinConfigWhoseClientMixinIsInTheJar() throws Exception {
        try (JarFile jar = new JarFile(System.getProperty("dimfog.jar"))) {
            Attributes manifest = jar.getManifest().getMainAttributes();
            assertEquals("mixins.dimfog.json", manifest.getValue("MixinConfigs"));
            assertEquals("org.spongepowered.asm.launch.MixinTweaker", manifest.getValue("TweakClass"));
            assertEquals("true", manifest.getValue("FMLCorePluginContainsFMLMod"));
            assertEquals("true", manifest.getValue("ForceLoadAsMod"));

            JsonObject config = new JsonParser().parse(new InputStreamReader(
                jar.getInputStream(jar.getEntry("mixins.dimfog.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            // Turns the package into a jar path, so a package a.b with mixin C is looked up as
            // a/b/C.class.
            String mixinPackage = config.get("package").getAsString().replace('.', '/');
            JsonArray client = config.getAsJsonArray("client");
            // An empty client list would let the loop below pass without checking anything.
            assertFalse(client.size() == 0);
            for (JsonElement mixin : client) {
                assertNotNull(jar.getEntry(mixinPackage + "/" + mixin.getAsString() + ".class"), mixin.getAsString());
            }
        }
    }

    @Test
    void skyIsDrawnWithFullRainWhileModRainIsActiveAndRainIsResetAfter() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        WorldClient world = host.mc.field_71441_e;
        world.func_72894_k(0.3F);
        host.frame();
        // Without mod rain, the sky uses the world's own strength.
        assertEquals(0.3F, host.mc.field_71438_f.skyRainStrength, "no mod rain: sky left alone");
        assertEquals(0.3F, world.getRainStrength());

        TestGame.set("dimension_name_overworld", "weatherMode", "1");
        // Leaving to -1 and coming back to 0 makes the changed weatherMode apply to the overworld.
        host.travel(-1);
        host.travel(0);
        // Fetched again because the trip may have replaced the client world.
        world = host.mc.field_71441_e;
        host.frame();

        // With mod rain active, the sky is drawn at full rain while the world's rain strength
        // reads 0.0.
        assertEquals(1.0F, host.mc.field_71438_f.skyRainStrength);
        assertEquals(0.0F, world.getRainStrength());
    }
}
