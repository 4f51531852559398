// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.network.protocol;

/** A network packet for a listener of type T. */
public interface Packet<T> {
}
