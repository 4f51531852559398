// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

/** A particle made of a block's texture. */
public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type; this.state = state;
    }

    @Override public ParticleType<BlockParticleOption> getType() { return type; }
}
