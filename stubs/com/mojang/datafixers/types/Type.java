// Stand-in for DataFixerUpper's Type, not the real one: the mod passes null where one is taken.
package com.mojang.datafixers.types;

/** A data-fixer type. */
public interface Type<A> {
}
