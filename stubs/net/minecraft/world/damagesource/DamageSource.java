// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.damagesource;

/** What dealt damage. */
public class DamageSource {
    private final String msgId;

    public DamageSource(String msgId) { this.msgId = msgId; }

}
