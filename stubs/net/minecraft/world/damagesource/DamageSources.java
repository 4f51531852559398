// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.damagesource;

/** The level's damage sources. */
public class DamageSources {
    private final DamageSource magic = new DamageSource("magic");
    private final DamageSource generic = new DamageSource("generic");

    public DamageSource magic() { return magic; }
    public DamageSource generic() { return generic; }
}
