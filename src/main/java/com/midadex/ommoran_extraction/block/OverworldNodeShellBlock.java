/*
 * Defines the overworld variant of the node shell block: fixed block properties plus the three
 * particle hooks of AbstractNodeShellBlock, one each for the pristine, idle and active looks.
 */
package com.midadex.ommoran_extraction.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Overworld Node Shell.
 * Particles: end rod, glow, white ash, dripping water, splash.
 */
public class OverworldNodeShellBlock extends AbstractNodeShellBlock {

    /**
     * Hardness 10 and blast resistance 100. Light comes from the shared
     * AbstractNodeShellBlock::getLightLevel, and noOcclusion keeps neighbouring faces rendered.
     * Breaking without the correct tool drops nothing.
     */
    public OverworldNodeShellBlock() {
        super(BlockBehaviour.Properties.of()
                .strength(10.0f, 100.0f)
                .sound(SoundType.AMETHYST_CLUSTER)
                .lightLevel(AbstractNodeShellBlock::getLightLevel)
                .noOcclusion()
                .requiresCorrectToolForDrops());
    }

    @Override
    protected void spawnPristineParticles(Level level, BlockPos pos, RandomSource random) {
        // End rod: rising halo
        addParticle(level, pos, random, ParticleTypes.END_ROD, 0.8, 1.0, 0.0, 0.06, 0.0);
        // Each (random.nextDouble() - 0.5) * 0.12 term falls in [-0.06, 0.06), so this second end
        // rod spreads sideways on the first and third of the last three arguments.
        addParticle(level, pos, random, ParticleTypes.END_ROD, 0.5, 0.7, (random.nextDouble() - 0.5) * 0.12, 0.03, (random.nextDouble() - 0.5) * 0.12);
        // Glow: dim light motes
        addParticle(level, pos, random, ParticleTypes.GLOW, 0.7, 0.9, 0.0, 0.01, 0.0);
        // White ash: sparse, every other tick on average
        if (random.nextInt(2) == 0) {
            // Here the factor 0.06 keeps each spread term in [-0.03, 0.03).
            addParticle(level, pos, random, ParticleTypes.WHITE_ASH, 0.6, 0.5, (random.nextDouble() - 0.5) * 0.06, 0.02, (random.nextDouble() - 0.5) * 0.06);
        }
    }

    @Override
    protected void spawnIdleParticles(Level level, BlockPos pos, RandomSource random) {
        // Dripping water
        addParticle(level, pos, random, ParticleTypes.DRIPPING_WATER, 0.6, 0.8, 0.0, 0.03, 0.0);
        // nextInt(3) == 0 holds for one value in three, so on average one call in three adds an
        // extra end rod.
        if (random.nextInt(3) == 0) {
            addParticle(level, pos, random, ParticleTypes.END_ROD, 0.4, 0.6, 0.0, 0.05, 0.0);
        }
    }

    @Override
    protected void spawnActiveParticles(Level level, BlockPos pos, RandomSource random) {
        // The active look has no random branch: each call always adds one end rod and one splash.
        addParticle(level, pos, random, ParticleTypes.END_ROD, 0.8, 1.0, 0.0, 0.08, 0.0);
        addParticle(level, pos, random, ParticleTypes.SPLASH, 0.6, 0.5, 0.0, 0.04, 0.0);
    }
}
