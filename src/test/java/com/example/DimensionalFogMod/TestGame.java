package com.example.DimensionalFogMod;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.common.config.Configuration;

import standin.ExampleHost;

/** Starts the example host with the built mod jar in a fresh game directory. */
final class TestGame {
    private TestGame() {
    }

    static ExampleHost start(Path gameDir) throws Exception {
        return start(gameDir, false, null);
    }

    /** cfg, when given, is written as config/dimfog.cfg before the mod loads. */
    static ExampleHost start(Path gameDir, boolean dedicated, String cfg) throws Exception {
        if (cfg != null) {
            Files.createDirectories(gameDir.resolve("config"));
            Files.write(configFile(gameDir), cfg.getBytes(StandardCharsets.UTF_8));
        }
        PrintStream quiet = new PrintStream(new java.io.ByteArrayOutputStream(), true, "UTF-8");
        return ExampleHost.start(gameDir.toFile(), new File(System.getProperty("dimfog.jar")), dedicated, quiet);
    }

    static Path configFile(Path gameDir) {
        return gameDir.resolve("config").resolve("dimfog.cfg");
    }

    /** The config as saved on disk. */
    static Configuration saved(Path gameDir) {
        Configuration configuration = new Configuration(configFile(gameDir).toFile());
        configuration.load();
        return configuration;
    }

    /** Sets one key of the mod's live config. */
    static void set(String category, String key, String value) {
        DimensionalFogMod.config.get(category, key, value).set(value);
    }

    static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }
}
