// Stand-in for DataFixerUpper's Codec, not the real one: the mod only names the type.
package com.mojang.serialization;

/** A codec; the stand-in never encodes or decodes. */
public interface Codec<A> {
}
