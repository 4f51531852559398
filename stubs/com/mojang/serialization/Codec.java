// Stand-in for DataFixerUpper's Codec, not the real one: the mod only names the type.
package com.mojang.serialization;

/** A codec; the stand-in holds the single value that codecs without settings decode to. */
public interface Codec<A> {
    /** The value this codec decodes to. */
    A defaultValue();
}
