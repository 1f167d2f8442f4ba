/*
 * Plays a test sound through the client sound handler and checks whether it reaches the played
 * list. Sounds play in dimension 0 but are dropped in dimension 7 while its SpaceWorldProvider
 * reports no atmosphere. They play again once atmosphere is set to true, or with no atmosphere
 * once the player's gear data has frequencyModule set to 0.
 */
package com.example.DimensionalFogMod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import micdoodle8.mods.galacticraft.core.GalacticraftCore;

import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ExampleHost;
import standin.planets.SpaceWorldProvider;

/** Sounds where the world has no atmosphere. */
class MuteTest {
    @TempDir
    Path gameDir;

    @Test
    void soundsAreDroppedWithoutAtmosphereUnlessAFrequencyModuleIsWorn() throws Exception {
        ExampleHost host = TestGame.start(gameDir);
        assertTrue(plays(host));

        host.travel(7);
        assertFalse(plays(host));
        ((SpaceWorldProvider) host.mc.field_71441_e.field_73011_w).atmosphere = true;
        assertTrue(plays(host));
        ((SpaceWorldProvider) host.mc.field_71441_e.field_73011_w).atmosphere = false;
        // Atmosphere is off again here, so this sound playing depends only on the gear data
        // change.
        GalacticraftCore.proxy.getGearData(host.mc.field_71439_g).frequencyModule = 0;
        assertTrue(plays(host));
    }

    private static boolean plays(ExampleHost host) {
        List<ISound> played = host.mc.func_147118_V().played;
        // Compares counts instead of checking for an empty list, because earlier sounds stay in
        // the played list.
        int before = played.size();
        host.mc.func_147118_V().func_147682_a(new PositionedSoundRecord(new ResourceLocation("minecraft", "block.lava.extinguish"),
            SoundCategory.BLOCKS, 1.0F, 1.0F, false, 0, ISound.AttenuationType.LINEAR, 0.5F, 64.0F, 0.5F));
        return played.size() > before;
    }
}
