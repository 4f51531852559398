/*
 * Digs a bowl-shaped geode into the ground at and below the origin. It has an outer stone layer,
 * an amethyst-rich band and an air hollow, plus a small node sphere just under the origin and
 * amethyst spires rising from the hollow floor. Three passes run in order, each writing over the
 * last: the bowl, then the node sphere, then the spires. Unlike the node formations, these writes
 * never check the existing block, so they overwrite whatever is there.
 */
package com.midadex.ommoran_extraction.worldgen.feature;

import com.midadex.ommoran_extraction.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class SurfaceGeodeFeature extends Feature<NoneFeatureConfiguration> {

    public SurfaceGeodeFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {

        WorldGenLevel level = context.level();

        BlockPos origin = context.origin();

        RandomSource random = context.random();

        // outerR is in [4.5, 5.3). The amethyst band is 0.8 thick and the outer layer 0.7, both
        // measured from outerR.
        float outerR = 4.5f + random.nextFloat() * 0.8f;

        float amethystR = outerR - 0.7f;

        float hollowR = outerR - 1.5f;

        // This scale applies to x and z only. Height stays unscaled, so the bowl widens or narrows
        // but keeps its depth.
        float sh = 0.88f + random.nextFloat() * 0.24f;

        // Sized for the smallest horizontal scale so the whole shape is covered
        int range = (int) Math.ceil(outerR / 0.88f) + 1;

        for (int dx = -range; dx <= range; dx++) {

            // dy stops at 0, so only the origin layer and below are shaped. The bowl is the lower
            // half of the ellipsoid, open at the top.
            for (int dy = -(range + 1); dy <= 0; dy++) {

                for (int dz = -range; dz <= range; dz++) {

                    float d = scaledDist(dx, dy, dz, sh);

                    if (d > outerR)
                        continue;

                    BlockPos pos = origin.offset(dx, dy, dz);

                    // Cells are classified from the centre outward: air inside hollowR, then inner
                    // blocks up to amethystR, then outer blocks up to outerR.
                    if (d <= hollowR)

                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);

                    else if (d <= amethystR)

                        level.setBlock(pos, innerBlock(random), Block.UPDATE_CLIENTS);

                    else if (dy == 0 && d <= hollowR + 0.55f)

                        continue;

                    else

                        level.setBlock(pos, outerBlock(random), Block.UPDATE_CLIENTS);
                }
            }
        }

        // Centred one block below the origin with radius 2, so its top cell sits one block above
        // the origin, outside the bowl pass. Its lower cells replace hollow air and band blocks.
        BlockPos sphereCenter = origin.offset(0, -1, 0);

        int sphereR = 2;

        int sphereRSq = sphereR * sphereR;

        for (int dx = -sphereR; dx <= sphereR; dx++) {
            for (int dy = -sphereR; dy <= sphereR; dy++) {
                for (int dz = -sphereR; dz <= sphereR; dz++) {

                    int distSq = dx * dx + dy * dy + dz * dz;

                    if (distSq > sphereRSq)
                        continue;

                    BlockState toPlace = distSq == 0

                            ? ModBlocks.OVERWORLD_NODE.defaultBlockState()

                            : ModBlocks.OVERWORLD_NODE_SHELL.defaultBlockState();

                    level.setBlock(sphereCenter.offset(dx, dy, dz), toPlace, Block.UPDATE_CLIENTS);
                }
            }
        }

        // For example, hollowR 3.5 truncates to 3 and gives -4. That is the first layer below the
        // hollow directly under the origin.
        int floorY = -(int) hollowR - 1;

        // Between 4 and 8 spires.
        int spireCount = 4 + random.nextInt(5);

        for (int i = 0; i < spireCount; i++) {

            int sx = 0, sz = 0;

            // Try a few times for a spot inside the hollow that is not the centre column
            for (int t = 0; t < 8; t++) {

                // Offsets are drawn from a square of half-width (int) hollowR. A spot is accepted
                // inside 0.8 × hollowR: with hollowR 3.5 the limit is 2.8, so (2, 2) at 2.83 is
                // rejected. If all eight tries fail, the last draw is used anyway.
                sx = random.nextIntBetweenInclusive(-(int) hollowR, (int) hollowR);

                sz = random.nextIntBetweenInclusive(-(int) hollowR, (int) hollowR);

                if (((float) Math.sqrt(sx * sx + sz * sz) <= hollowR * 0.8f) && !(sx == 0 && sz == 0))

                    break;
            }

            // The amethyst column is 2 to 5 blocks tall. Spires placed near the centre can
            // overwrite shell blocks of the node sphere.
            int spireH = 2 + random.nextInt(4);

            for (int h = 0; h < spireH; h++)

                level.setBlock(origin.offset(sx, floorY + h, sz), Blocks.AMETHYST_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);

            // The tip goes directly above the column.
            level.setBlock(origin.offset(sx, floorY + spireH, sz), tipBlock(random), Block.UPDATE_CLIENTS);
        }

        return true;
    }

    private BlockState outerBlock(RandomSource random) {
        // Each of the three stones has a one-in-three chance.
        return switch (random.nextInt(3)) {
            case 0 -> Blocks.CALCITE.defaultBlockState();
            case 1 -> Blocks.DRIPSTONE_BLOCK.defaultBlockState();
            default -> Blocks.TUFF.defaultBlockState();
        };
    }

    private BlockState innerBlock(RandomSource random) {
        // 65% amethyst block, 35% calcite in the band just inside the outer layer.
        return random.nextFloat() < 0.65f
                ? Blocks.AMETHYST_BLOCK.defaultBlockState()
                : Blocks.CALCITE.defaultBlockState();
    }

    private BlockState tipBlock(RandomSource random) {
        // A roll below 0.45 gives a cluster (45%), below 0.80 a large bud (35%), and otherwise a
        // plain amethyst block (20%). Buds and clusters face up so they point out of the spire.
        float roll = random.nextFloat();
        if (roll < 0.45f) {
            return Blocks.AMETHYST_CLUSTER.defaultBlockState()
                    .setValue(BlockStateProperties.FACING, Direction.UP);
        } else if (roll < 0.80f) {
            return Blocks.LARGE_AMETHYST_BUD.defaultBlockState()
                    .setValue(BlockStateProperties.FACING, Direction.UP);
        }
        return Blocks.AMETHYST_BLOCK.defaultBlockState();
    }

    /**
     * For example, dx 4 with sh 0.9 counts as 4.44. dy is never divided, which keeps the depth
     * fixed.
     */
    private static float scaledDist(int dx, int dy, int dz, float sh) {
        float ex = dx / sh, ez = dz / sh;
        return (float) Math.sqrt(ex * ex + dy * dy + ez * ez);
    }
}
