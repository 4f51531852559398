// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The game's creeper kind of mob. */
public class Creeper extends Monster {
    private boolean ignited;

    public void ignite() { ignited = true; }
    public boolean isIgnited() { return ignited; }
    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }
}
