// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.entity.ai.goal;

/** Something a mob tries to do. */
public abstract class Goal {
    public abstract boolean canUse();
    public void start() {}
    public void tick() {}
}
