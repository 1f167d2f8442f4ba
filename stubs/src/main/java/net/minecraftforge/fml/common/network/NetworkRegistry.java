package net.minecraftforge.fml.common.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

/** Stand-in for FML's NetworkRegistry: opens named channels. */
public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, SimpleNetworkWrapper> channels = new HashMap<String, SimpleNetworkWrapper>();

    public SimpleNetworkWrapper newSimpleChannel(String name) {
        SimpleNetworkWrapper channel = new SimpleNetworkWrapper();
        // A repeated name replaces the old channel; FML throws instead.
        channels.put(name, channel);
        return channel;
    }

    public SimpleNetworkWrapper getChannel(String name) {
        return channels.get(name);
    }
}
