/*
 * Builds a randomly stretched, layered ellipsoid around the placement origin, with a single node
 * block inside a small round shell at its centre. The place loop visits a cube of offsets. Offsets
 * within squared distance 4 become the node or its shell. Every other offset is sorted by an
 * axis-scaled distance into three zones: a hollow that turns solid blocks to air, a crystal band,
 * and an outer layer that thins out. Subclasses supply the five block choices and can use the pick
 * helpers. These draw from the same context random that shapes the formation.
 */
package com.midadex.ommoran_extraction.worldgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public abstract class AbstractNodeFormationFeature extends Feature<NoneFeatureConfiguration> {

    protected AbstractNodeFormationFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {

        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();

        // Per-axis stretch factors: x and z fall in [0.75, 1.25) and y in [0.65, 1.35). Dividing
        // by them in scaledDist elongates the shape on any axis whose factor is above 1.
        float sx = 0.75f + random.nextFloat() * 0.5f;
        float sy = 0.65f + random.nextFloat() * 0.7f;
        float sz = 0.75f + random.nextFloat() * 0.5f;

        // The three radii nest outward. hollowR is in [2.2, 2.6), and crystalR is hollowR plus
        // [0.8, 1.2). When crystalR ends up above outerR, the outer zone is simply empty.
        float outerR = 3.5f + random.nextFloat();
        float hollowR = 2.2f + random.nextFloat() * 0.4f;
        float crystalR = hollowR + 0.8f + random.nextFloat() * 0.4f;

        // For example, outerR 4.0 gives ceil(5.0) + 1 = 6, so the loops cover a 13-block cube.
        int range = (int) Math.ceil(outerR * 1.25f) + 1;
        // This radius-2 sphere is tested before the scaled distance, so it stays round whatever
        // the stretch. It is also written without checking what block is already there.
        int sphereRSq = 2 * 2;

        for (int dx = -range; dx <= range; dx++) {
            for (int dy = -range; dy <= range; dy++) {
                for (int dz = -range; dz <= range; dz++) {

                    BlockPos pos = origin.offset(dx, dy, dz);
                    int distSq = dx * dx + dy * dy + dz * dz;

                    // Node block at the centre, wrapped in a small sphere of shell blocks
                    if (distSq <= sphereRSq) {
                        // Only the origin has distSq 0, so exactly one node is placed. The other
                        // 32 integer offsets within squared distance 4 become shell.
                        level.setBlock(pos, distSq == 0 ? nodeBlock() : shellBlock(), Block.UPDATE_CLIENTS);
                        // Skipping the zone tests keeps the hollow from carving the node and shell
                        // back out.
                        continue;
                    }

                    float dist = scaledDist(dx, dy, dz, sx, sy, sz);
                    if (dist > outerR) continue;

                    if (dist <= hollowR) {
                        // Blocks that report canBeReplaced, such as air, are left as they are.
                        // Only solid ground is hollowed.
                        if (isSolidForGeneration(level, pos)) {
                            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                        }
                    } else if (dist <= crystalR) {
                        if (isSolidForGeneration(level, pos)) {
                            // In the crystal band, solid ground is converted 75% of the time. Open
                            // spots get a decoration 45% of the time.
                            if (random.nextFloat() < 0.75f)
                                level.setBlock(pos, innerBlock(random), Block.UPDATE_CLIENTS);
                        } else {
                            if (random.nextFloat() < 0.45f)
                                level.setBlock(pos, decorBlock(random), Block.UPDATE_CLIENTS);
                        }
                    } else {
                        if (isSolidForGeneration(level, pos)) {
                            // Outer layer gets sparser towards its edge
                            float fade = 1f - (dist - crystalR) / (outerR - crystalR) * 0.35f;
                            if (random.nextFloat() < fade)
                                level.setBlock(pos, outerBlock(random), Block.UPDATE_CLIENTS);
                        }
                    }
                }
            }
        }

        // Returns true every time, including when nothing but the node sphere was written.
        return true;
    }

    protected abstract BlockState nodeBlock();
    protected abstract BlockState shellBlock();

    protected abstract BlockState innerBlock(RandomSource random);
    protected abstract BlockState decorBlock(RandomSource random);
    protected abstract BlockState outerBlock(RandomSource random);

    /**
     * For example, dx 3 with sx 1.2 counts as 2.5, so the shape reaches further along that axis.
     */
    private static float scaledDist(int dx, int dy, int dz, float sx, float sy, float sz) {
        float ex = dx / sx, ey = dy / sy, ez = dz / sz;
        return (float) Math.sqrt(ex * ex + ey * ey + ez * ez);
    }

    /**
     * Protected so a subclass can change what counts as ground for hollowing and layer placement.
     */
    protected boolean isSolidForGeneration(WorldGenLevel level, BlockPos pos) {
        return !level.getBlockState(pos).canBeReplaced();
    }

    /**
     * Each state has equal chance, so the array needs at least one entry.
     */
    protected BlockState pick(RandomSource r, BlockState... states) {
        return states[r.nextInt(states.length)];
    }

    /**
     * Weights need not sum to 1, because the roll is scaled by their total. For weights 0.4, 0.3,
     * 0.3 and roll 0.55, the running sum passes 0.4 and then reaches 0.7, so index 1 is returned.
     * Both arrays are indexed together.
     */
    protected BlockState weightedPick(RandomSource r, float[] weights, BlockState[] states) {

        float total = 0;
        for (float w : weights) total += w;

        float roll = r.nextFloat() * total;
        float acc = 0;

        for (int i = 0; i < weights.length; i++) {
            acc += weights[i];
            if (roll < acc) return states[i];
        }

        // Catches float rounding that can leave the roll not below the final running sum.
        return states[states.length - 1];
    }
}
