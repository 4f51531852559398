/*
 * A shell block for the End variant: tough, calcite-sounding and non-occluding, with light set per
 * state by the shared shell light function. It fills three particle hooks, one per visual state,
 * with snowflake, portal and sculk-charge effects. Each hook is given the level, position and
 * random source and passes them straight on to the inherited addParticle helper.
 */
package com.midadex.ommoran_extraction.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Placement, drops and the choice of which hook to run are left to AbstractNodeShellBlock; this
 * class only supplies properties and particle choices.
 */
public class EndNodeShellBlock extends AbstractNodeShellBlock {

    /**
     * strength(10, 100) sets a destroy time of 10 and a blast resistance of 100;
     * requiresCorrectToolForDrops means breaking it by hand or with the wrong tool yields nothing.
     */
    public EndNodeShellBlock() {
        super(BlockBehaviour.Properties.of()
            .strength(10.0f, 100.0f)
            .sound(SoundType.CALCITE)
            .lightLevel(AbstractNodeShellBlock::getLightLevel)
            .noOcclusion()
            .requiresCorrectToolForDrops());
    }

    /**
     * The richest of the three effect sets: three particles every call and a fourth half the time.
     */
    @Override
    protected void spawnPristineParticles(Level level, BlockPos pos, RandomSource random) {
        addParticle(level, pos, random, ParticleTypes.SNOWFLAKE, 0.9, 1.0, 0.0, 0.07, 0.0);
        // Each (nextDouble() - 0.5) * 0.12 term is a centred random offset between -0.06 and just
        // under 0.06, so the two snowflakes differ in spread.
        addParticle(level, pos, random, ParticleTypes.SNOWFLAKE, 0.6, 0.7,
            (random.nextDouble() - 0.5) * 0.12, 0.04, (random.nextDouble() - 0.5) * 0.12);
        addParticle(level, pos, random, ParticleTypes.PORTAL, 0.8, 0.6,
            (random.nextDouble() - 0.5) * 0.3, 0.02, (random.nextDouble() - 0.5) * 0.3);
        // nextInt(2) == 0 holds for one value in two, so the sculk pop shows on about half of the
        // calls.
        if (random.nextInt(2) == 0) {
            addParticle(level, pos, random, ParticleTypes.SCULK_CHARGE_POP, 0.5, 0.5,
                (random.nextDouble() - 0.5) * 0.12, 0.03, (random.nextDouble() - 0.5) * 0.12);
        }
    }

    @Override
    protected void spawnIdleParticles(Level level, BlockPos pos, RandomSource random) {
        addParticle(level, pos, random, ParticleTypes.SNOWFLAKE, 0.5, 0.8, 0.0, 0.02, 0.0);
        // Portal particles join the snowflake on about one idle call in five.
        if (random.nextInt(5) == 0) {
            addParticle(level, pos, random, ParticleTypes.PORTAL, 0.6, 0.5,
                (random.nextDouble() - 0.5) * 0.2, 0.0, (random.nextDouble() - 0.5) * 0.2);
        }
    }

    @Override
    protected void spawnActiveParticles(Level level, BlockPos pos, RandomSource random) {
        addParticle(level, pos, random, ParticleTypes.SNOWFLAKE, 0.9, 1.1, 0.0, 0.07, 0.0);
        addParticle(level, pos, random, ParticleTypes.PORTAL, 0.7, 0.6, (random.nextDouble() - 0.5) * 0.3, 0.02, (random.nextDouble() - 0.5) * 0.3);
    }
}
