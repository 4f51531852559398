// Stand-in for DataFixerUpper's MapCodec, not the real one: the mod only names the type.
package com.mojang.serialization;

import java.util.function.Function;

/** A codec for a map-shaped value; here it only keeps how to build the value from its input. */
public class MapCodec<A> {
    private final Function<Object, A> builder;

    public MapCodec(Function<Object, A> builder) { this.builder = builder; }

    /** Builds a value from the given input. */
    public A build(Object input) { return builder.apply(input); }
}
