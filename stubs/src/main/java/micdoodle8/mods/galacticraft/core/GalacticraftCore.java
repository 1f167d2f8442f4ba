package micdoodle8.mods.galacticraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;

/** Stand-in for Galacticraft's core: its proxy keeps each player's gear, here the frequency module. */
public class GalacticraftCore {
    public static Proxy proxy = new Proxy();

    public static class Proxy {
        private final Map<UUID, GearData> gear = new HashMap<UUID, GearData>();

        public GearData getGearData(EntityPlayer player) {
            GearData data = gear.get(player.func_110124_au());
            if (data == null) {
                data = new GearData();
                gear.put(player.func_110124_au(), data);
            }
            return data;
        }
    }

    public static class GearData {
        /** The frequency module worn, or -1 for none. */
        public int frequencyModule = -1;

        public int getFrequencyModule() {
            return frequencyModule;
        }
    }
}
