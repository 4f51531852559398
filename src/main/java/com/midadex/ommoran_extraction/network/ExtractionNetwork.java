/*
 * Searches the grid of face-adjacent blocks around a source position breadth-first, relaying only
 * through transfer nodes and stopping at one kind of endpoint block. Four finders return the live
 * block entities of generators, hazmat handlers, resource lockers or extractors. Two overclocker
 * searches either report whether an active overclocker is reachable or count reachable and active
 * ones. Every method is static and keeps no state between calls, so each call reads block states
 * from the level afresh. A search is seeded with the six direct neighbours of the start at hop 1,
 * and nodes are expanded only while their hop count is below maxHops.
 */
package com.midadex.ommoran_extraction.network;

import com.midadex.ommoran_extraction.block.ExtractorBlock;
import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.block.HazmatHandlerBlock;
import com.midadex.ommoran_extraction.block.OverclockerBlock;
import com.midadex.ommoran_extraction.block.ResourceLockerBlock;
import com.midadex.ommoran_extraction.block.TransferNodeBlock;
import com.midadex.ommoran_extraction.block.entity.ExtractorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.GeneratorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.HazmatHandlerBlockEntity;
import com.midadex.ommoran_extraction.block.entity.ResourceLockerBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ExtractionNetwork {

    public static List<GeneratorBlockEntity> findGenerators(Level level, BlockPos start, int maxHops) {
        List<GeneratorBlockEntity> result = new ArrayList<>();
        // Maps position → best hop count at which it was reached
        Map<BlockPos, Integer> visited = new HashMap<>();
        // Pairs a queued position with the hop count it was reached at; the hop count decides
        // whether that node may still expand.
        record Node(BlockPos pos, int hops) {}
        Queue<Node> queue = new ArrayDeque<>();

        // Seed with the direct neighbours of the source, each one hop away
        for (Direction dir : Direction.values()) {
            BlockPos nb = start.relative(dir);
            BlockState nbState = level.getBlockState(nb);
            // Only generators and transfer nodes enter the search, so any other block, air
            // included, cuts the path at that face.
            if (nbState.getBlock() instanceof GeneratorBlock
                    || nbState.getBlock() instanceof TransferNodeBlock) {
                // Recording seeds as visited at hop 1 stops later expansion from queueing them
                // again at hop 2 or more.
                visited.put(nb, 1);
                queue.add(new Node(nb, 1));
            }
        }

        // The FIFO queue yields nodes in non-decreasing hop order, so results come out nearest
        // first, ties following Direction.values() order.
        while (!queue.isEmpty()) {
            Node node = queue.poll();
            BlockPos cur = node.pos();
            int hopsUsed = node.hops();

            BlockState state = level.getBlockState(cur);

            if (state.getBlock() instanceof GeneratorBlock) {
                BlockEntity be = level.getBlockEntity(cur);
                // A generator block whose entity is missing, of another type or already removed is
                // left out, but it still ends that branch.
                if (be instanceof GeneratorBlockEntity gen && !gen.isRemoved())
                    result.add(gen);
                // Generator nodes are endpoints — don't propagate further
                continue;
            }

            // Example with maxHops 3: seeds at hop 1 expand to hop 2, those expand to hop 3, and
            // hop-3 nodes stop. Endpoints up to three steps away are found. With maxHops 0 or 1,
            // only the direct neighbours are examined.
            if (hopsUsed >= maxHops) continue;

            for (Direction dir : Direction.values()) {
                BlockPos nb = cur.relative(dir);
                int nextHops = hopsUsed + 1;
                BlockState nbState = level.getBlockState(nb);
                boolean nbIsGen = nbState.getBlock() instanceof GeneratorBlock;
                boolean nbIsNode = nbState.getBlock() instanceof TransferNodeBlock;
                if (!nbIsGen && !nbIsNode) continue;
                Integer prevBest = visited.get(nb);
                // Each step adds exactly one hop and nodes leave the queue in hop order, so the
                // first recorded count is already the lowest. Each position is therefore queued
                // once, and no generator appears twice in the result.
                if (prevBest == null || nextHops < prevBest) {
                    visited.put(nb, nextHops);
                    queue.add(new Node(nb, nextHops));
                }
            }
        }
        return result;
    }

    /**
     * Returns true if any ACTIVE overclocker is reachable from {@code start} within
     * {@code maxHops} hops through the overclocker/transfer-node graph.
     *
     * <p>Unlike {@link #countOverclockers}, this returns as soon as an active
     * overclocker is found.</p>
     */
    public static boolean hasActiveOverclocker(Level level, BlockPos start, int maxHops) {
        // visited prevents re-enqueuing a position that was already seen
        Set<BlockPos> visited = new HashSet<>();
        // each entry: {packedPos, hopsUsedAtNode}
        Queue<long[]> queue = new ArrayDeque<>();

        // Unlike the finders, this search marks a position visited before checking its block. A
        // non-network block is then read only once rather than from every neighbour.
        for (Direction dir : Direction.values()) {
            BlockPos nb = start.relative(dir);
            if (visited.add(nb)) {
                BlockState s = level.getBlockState(nb);
                if (s.getBlock() instanceof OverclockerBlock
                        || s.getBlock() instanceof TransferNodeBlock) {
                    // The position is packed with asLong into a long pair alongside the hop count
                    // and decoded again with BlockPos.of when polled.
                    queue.add(new long[]{nb.asLong(), 1L});
                }
            }
        }

        while (!queue.isEmpty()) {
            long[] entry = queue.poll();
            BlockPos cur = BlockPos.of(entry[0]);
            int hopsUsed = (int) entry[1];
            BlockState curState = level.getBlockState(cur);
            if (curState.getBlock() instanceof OverclockerBlock) {
                // ACTIVE is read from the block state, not a block entity. The first active
                // overclocker dequeued ends the whole search.
                if (curState.getValue(OverclockerBlock.ACTIVE)) return true; // short-circuit
                // Inactive overclocker stops the chain — do not propagate past it
                continue;
            }
            // Same cap as the finders: a transfer node at hop maxHops is examined but not
            // expanded.
            if (hopsUsed < maxHops) {
                for (Direction dir : Direction.values()) {
                    BlockPos nb = cur.relative(dir);
                    // Because the visited set is shared with the seeding loop, the start position
                    // can also be reached and queued here if it is itself an overclocker or
                    // transfer node.
                    if (visited.add(nb)) { // add() returns true only if not already present
                        BlockState nbState = level.getBlockState(nb);
                        if (nbState.getBlock() instanceof OverclockerBlock
                                || nbState.getBlock() instanceof TransferNodeBlock) {
                            queue.add(new long[]{nb.asLong(), hopsUsed + 1});
                        }
                    }
                }
            }
        }
        // Reached when the queue drains without an active overclocker, including when no neighbour
        // of the start qualified at all.
        return false;
    }

    // ── Hazmat Handlers ───────────────────────────────────────────────────────

    public static List<HazmatHandlerBlockEntity> findHazmatHandlers(Level level, BlockPos start, int maxHops) {
        // Follows the same traversal as findGenerators with hazmat handlers as endpoints. The
        // visited map holds the lowest hop count per position, so each handler is collected at
        // most once.
        List<HazmatHandlerBlockEntity> result = new ArrayList<>();
        Map<BlockPos, Integer> visited = new HashMap<>();
        record Node(BlockPos pos, int hops) {}
        Queue<Node> queue = new ArrayDeque<>();

        for (Direction dir : Direction.values()) {
            BlockPos nb = start.relative(dir);
            BlockState nbState = level.getBlockState(nb);
            if (nbState.getBlock() instanceof HazmatHandlerBlock
                    || nbState.getBlock() instanceof TransferNodeBlock) {
                visited.put(nb, 1);
                queue.add(new Node(nb, 1));
            }
        }

        while (!queue.isEmpty()) {
            Node node = queue.poll();
            BlockPos cur = node.pos();
            int hopsUsed = node.hops();

            BlockState state = level.getBlockState(cur);

            if (state.getBlock() instanceof HazmatHandlerBlock) {
                BlockEntity be = level.getBlockEntity(cur);
                // Handlers whose block entity is absent or removed are dropped, yet the continue
                // below still keeps the search from passing through them.
                if (be instanceof HazmatHandlerBlockEntity h && !h.isRemoved())
                    result.add(h);
                continue;
            }

            // With maxHops 2, a handler behind one transfer node (hop 2) is found, but one behind
            // two nodes (hop 3) is not.
            if (hopsUsed >= maxHops) continue;

            for (Direction dir : Direction.values()) {
                BlockPos nb = cur.relative(dir);
                int nextHops = hopsUsed + 1;
                BlockState nbState = level.getBlockState(nb);
                boolean nbIsHandler = nbState.getBlock() instanceof HazmatHandlerBlock;
                boolean nbIsNode    = nbState.getBlock() instanceof TransferNodeBlock;
                if (!nbIsHandler && !nbIsNode) continue;
                Integer prevBest = visited.get(nb);
                // A position already recorded at an equal or lower hop count is skipped, which
                // keeps cycles of transfer nodes from looping forever.
                if (prevBest == null || nextHops < prevBest) {
                    visited.put(nb, nextHops);
                    queue.add(new Node(nb, nextHops));
                }
            }
        }
        return result;
    }

    // ── Resource Locker Handlers ──────────────────────────────────────────────

    public static List<ResourceLockerBlockEntity> findResourceLockers(Level level, BlockPos start, int maxHops) {
        // Same traversal with resource lockers as endpoints; results are ordered by distance in
        // hops from the start.
        List<ResourceLockerBlockEntity> result = new ArrayList<>();
        Map<BlockPos, Integer> visited = new HashMap<>();
        record Node(BlockPos pos, int hops) {}
        Queue<Node> queue = new ArrayDeque<>();

        for (Direction dir : Direction.values()) {
            BlockPos nb = start.relative(dir);
            BlockState nbState = level.getBlockState(nb);
            if (nbState.getBlock() instanceof ResourceLockerBlock
                    || nbState.getBlock() instanceof TransferNodeBlock) {
                visited.put(nb, 1);
                queue.add(new Node(nb, 1));
            }
        }

        while (!queue.isEmpty()) {
            Node node = queue.poll();
            BlockPos cur = node.pos();
            int hopsUsed = node.hops();

            BlockState state = level.getBlockState(cur);

            if (state.getBlock() instanceof ResourceLockerBlock) {
                BlockEntity be = level.getBlockEntity(cur);
                // Lockers only terminate paths; a locker between two transfer nodes separates
                // them, so nodes beyond it are reached only by another route.
                if (be instanceof ResourceLockerBlockEntity locker && !locker.isRemoved())
                    result.add(locker);
                continue;
            }

            // Nodes at the cap are still checked as endpoints above before this stops their
            // expansion.
            if (hopsUsed >= maxHops) continue;

            for (Direction dir : Direction.values()) {
                BlockPos nb = cur.relative(dir);
                int nextHops = hopsUsed + 1;
                BlockState nbState = level.getBlockState(nb);
                boolean nbIsLocker = nbState.getBlock() instanceof ResourceLockerBlock;
                boolean nbIsNode   = nbState.getBlock() instanceof TransferNodeBlock;
                if (!nbIsLocker && !nbIsNode) continue;
                Integer prevBest = visited.get(nb);
                if (prevBest == null || nextHops < prevBest) {
                    visited.put(nb, nextHops);
                    queue.add(new Node(nb, nextHops));
                }
            }
        }
        return result;
    }

    // ── Extractor Handlers ────────────────────────────────────────────────────

    public static List<ExtractorBlockEntity> findExtractors(Level level, BlockPos start, int maxHops) {
        // Same traversal with extractors as endpoints, returning their block entities nearest
        // first.
        List<ExtractorBlockEntity> result = new ArrayList<>();
        Map<BlockPos, Integer> visited = new HashMap<>();
        record Node(BlockPos pos, int hops) {}
        Queue<Node> queue = new ArrayDeque<>();

        for (Direction dir : Direction.values()) {
            BlockPos nb = start.relative(dir);
            BlockState nbState = level.getBlockState(nb);
            if (nbState.getBlock() instanceof ExtractorBlock
                    || nbState.getBlock() instanceof TransferNodeBlock) {
                visited.put(nb, 1);
                queue.add(new Node(nb, 1));
            }
        }

        while (!queue.isEmpty()) {
            Node node = queue.poll();
            BlockPos cur = node.pos();
            int hopsUsed = node.hops();

            BlockState state = level.getBlockState(cur);

            if (state.getBlock() instanceof ExtractorBlock) {
                BlockEntity be = level.getBlockEntity(cur);
                // Only non-removed ExtractorBlockEntity instances are returned; the block check
                // alone decides that the path ends here.
                if (be instanceof ExtractorBlockEntity ext && !ext.isRemoved())
                    result.add(ext);
                continue;
            }

            // With maxHops at 0 or below, expansion never happens, yet adjacent extractors are
            // still returned because seeds are examined before this check.
            if (hopsUsed >= maxHops) continue;

            for (Direction dir : Direction.values()) {
                BlockPos nb = cur.relative(dir);
                int nextHops = hopsUsed + 1;
                BlockState nbState = level.getBlockState(nb);
                boolean nbIsExtractor = nbState.getBlock() instanceof ExtractorBlock;
                boolean nbIsNode      = nbState.getBlock() instanceof TransferNodeBlock;
                if (!nbIsExtractor && !nbIsNode) continue;
                Integer prevBest = visited.get(nb);
                if (prevBest == null || nextHops < prevBest) {
                    visited.put(nb, nextHops);
                    queue.add(new Node(nb, nextHops));
                }
            }
        }
        return result;
    }

    /**
     * Returns {@code {totalConnected, activeCount}} for overclocker components
     * reachable from {@code start} within {@code maxHops} hops.
     *
     * <p>Overclockers are endpoints; only transfer nodes relay the search.
     * The visited set prevents cycles and double-counting.</p>
     */
    public static int[] countOverclockers(Level level, BlockPos start, int maxHops) {
        // Uses the same visit-on-first-sight rule and hop cap as hasActiveOverclocker, so the two
        // walk identical paths. That method returns true exactly when this count's active element
        // would be above zero.
        Set<BlockPos> visited = new HashSet<>();
        // each entry: {packedPos, hopsUsedAtNode}
        Queue<long[]> queue = new ArrayDeque<>();
        // active never exceeds total, since every active overclocker is also counted in total.
        int total = 0, active = 0;

        for (Direction dir : Direction.values()) {
            BlockPos nb = start.relative(dir);
            if (visited.add(nb)) {
                BlockState s = level.getBlockState(nb);
                if (s.getBlock() instanceof OverclockerBlock
                        || s.getBlock() instanceof TransferNodeBlock) {
                    queue.add(new long[]{nb.asLong(), 1L});
                }
            }
        }

        while (!queue.isEmpty()) {
            long[] entry = queue.poll();
            BlockPos cur = BlockPos.of(entry[0]);
            int hopsUsed = (int) entry[1];

            BlockState s = level.getBlockState(cur);
            if (s.getBlock() instanceof OverclockerBlock) {
                // The visited set guarantees each overclocker is dequeued once, so none is counted
                // twice even when several transfer nodes touch it.
                total++;
                // Example: three reachable overclockers, one with ACTIVE set, give total 3 and
                // active 1.
                if (s.getValue(OverclockerBlock.ACTIVE)) active++;
                continue;
            }

            // Overclockers never reach this expansion because of the continue above, so only
            // transfer nodes below the hop cap extend the search.
            if (hopsUsed < maxHops) {
                for (Direction dir : Direction.values()) {
                    BlockPos nb = cur.relative(dir);
                    if (visited.add(nb)) {
                        BlockState nbState = level.getBlockState(nb);
                        if (nbState.getBlock() instanceof OverclockerBlock
                                || nbState.getBlock() instanceof TransferNodeBlock) {
                            queue.add(new long[]{nb.asLong(), hopsUsed + 1});
                        }
                    }
                }
            }
        }
        // Index 0 holds all reachable overclockers and index 1 the active ones; both are 0 when
        // nothing qualifying touches the start.
        return new int[]{total, active};
    }
}
