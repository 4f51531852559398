// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

/** A property holding a direction. */
public class DirectionProperty extends Property<Direction> {
    private DirectionProperty(String name) { super(name); }

    public static DirectionProperty create(String name) { return new DirectionProperty(name); }

    @Override public List<Direction> getPossibleValues() { return List.of(Direction.values()); }
}
