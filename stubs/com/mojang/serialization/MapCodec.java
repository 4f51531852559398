// Stand-in for DataFixerUpper's MapCodec, not the real one: the mod only names the type.
package com.mojang.serialization;

/** A codec for a map-shaped value; the stand-in never encodes or decodes. */
public abstract class MapCodec<A> {
}
