package net.minecraftforge.fml.common.event;

/** Stand-in for FML's init event. */
public class FMLInitializationEvent {
}
