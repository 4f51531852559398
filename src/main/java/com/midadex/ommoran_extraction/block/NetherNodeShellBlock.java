/*
 * The Nether shell block: basalt-sounding, tough and non-occluding, with light taken from the
 * shared shell light function. It fills the three particle hooks with soul-fire, flame, soul and
 * lava effects. Its idle and active effects use the same calls and values as NetherNodeBlock's, so
 * a change to one does not carry over to the other.
 */
package com.midadex.ommoran_extraction.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class NetherNodeShellBlock extends AbstractNodeShellBlock {

    public NetherNodeShellBlock() {
        super(BlockBehaviour.Properties.of()
            .strength(10.0f, 100.0f)
            .sound(SoundType.BASALT)
            .lightLevel(AbstractNodeShellBlock::getLightLevel)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    }

    /**
     * Three particles are added on every call. The two soul-fire flames differ in their arguments
     * and spread, one fixed and one with a random offset of up to about ±0.06.
     */
    @Override
    protected void spawnPristineParticles(Level level, BlockPos pos, RandomSource random) {
        addParticle(level, pos, random, ParticleTypes.SOUL_FIRE_FLAME, 0.8, 1.0, 0.0, 0.07, 0.0);
        addParticle(level, pos, random, ParticleTypes.SOUL_FIRE_FLAME, 0.5, 0.7,
            (random.nextDouble() - 0.5) * 0.12, 0.04, (random.nextDouble() - 0.5) * 0.12);
        // An ordinary flame is mixed in with a tighter spread, between -0.03 and just under 0.03.
        addParticle(level, pos, random, ParticleTypes.FLAME, 0.5, 0.6,
            (random.nextDouble() - 0.5) * 0.06, 0.03, (random.nextDouble() - 0.5) * 0.06);
        // nextInt(3) == 0 adds a lava particle on about one call in three.
        if (random.nextInt(3) == 0) {
            addParticle(level, pos, random, ParticleTypes.LAVA, 0.4, 0.5,
                (random.nextDouble() - 0.5) * 0.06, 0.05, (random.nextDouble() - 0.5) * 0.06);
        }
    }

    @Override
    protected void spawnIdleParticles(Level level, BlockPos pos, RandomSource random) {
        addParticle(level, pos, random, ParticleTypes.SOUL_FIRE_FLAME, 0.5, 0.7, 0.0, 0.02, 0.0);
        // A soul particle appears on about one idle call in four.
        if (random.nextInt(4) == 0) {
            addParticle(level, pos, random, ParticleTypes.SOUL, 0.3, 0.5, 0.0, 0.01, 0.01);
        }
    }

    @Override
    protected void spawnActiveParticles(Level level, BlockPos pos, RandomSource random) {
        addParticle(level, pos, random, ParticleTypes.SOUL_FIRE_FLAME, 0.8, 1.0, 0.0, 0.06, 0.0);
        // The lava particle's sideways terms stay within about ±0.025.
        addParticle(level, pos, random, ParticleTypes.LAVA, 0.5, 0.5,
            (random.nextDouble() - 0.5) * 0.05, 0.1, (random.nextDouble() - 0.5) * 0.05);
    }
}
