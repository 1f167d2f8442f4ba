package net.minecraftforge.fml.common.event;

import java.io.File;

/** Stand-in for FML's pre-init event: gives the config directory, gameDir/config. */
public class FMLPreInitializationEvent {
    private final File configDirectory;

    public FMLPreInitializationEvent(File gameDir) {
        this.configDirectory = new File(gameDir, "config");
    }

    public File getModConfigurationDirectory() {
        return configDirectory;
    }
}
