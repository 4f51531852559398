/*
 * Runs extractions on a small rig and checks the extractor and node block entities as ticks pass.
 * rig() puts a node core with a shell on top west of the extractor, a redstone block under the
 * extractor, a transfer node east of it and a generator one block further east. Each test then
 * changes one thing: the pyramid, power, energy, the extractor itself, the config or the reward
 * data. Every expected value comes from counting ticks from placement. The first pyramid check
 * comes at 60 ticks, and deploying takes 20 ticks more, so extraction starts at tick 80.
 */
package com.midadex.ommoran_extraction.block.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.ommoran_extraction.ModConfig;
import com.midadex.ommoran_extraction.Worlds;
import com.midadex.ommoran_extraction.block.AbstractExtractionNodeBlock;
import com.midadex.ommoran_extraction.block.AbstractNodeShellBlock;
import com.midadex.ommoran_extraction.block.HazmatHandlerBlock;
import com.midadex.ommoran_extraction.extraction.DimensionSchool;
import com.midadex.ommoran_extraction.extraction.ExtractionDataLoader;
import com.midadex.ommoran_extraction.extraction.ExtractionPhase;
import com.midadex.ommoran_extraction.extraction.ExtractionSession;
import com.midadex.ommoran_extraction.extraction.NodeState;
import com.midadex.ommoran_extraction.registry.ModBlocks;
import com.midadex.ommoran_extraction.registry.ModItems;

import example.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The core extraction job: extractor, node, chassis, pyramid, power, loot and its data. */
class ExtractionTest {
    /**
     * All three lie on the x axis: ADJ at x=2, EXT at x=3, BACK at x=4, so the generator in rig()
     * sits at x=5.
     */
    static final BlockPos ADJ = new BlockPos(2, 64, 0), EXT = ADJ.offset(1, 0, 0), BACK = EXT.offset(1, 0, 0);

    /** Core at ADJ (or behind a shell there) with a shell on top; powered extractor; transfer-node chassis; generator. */
    static ExampleHost.World rig(boolean viaShell, Block generator, int ticks) {
        ExampleHost.World w = Worlds.start();
        // With viaShell the core moves one block west, so only the shell placed at ADJ touches the
        // extractor.
        BlockPos core = viaShell ? ADJ.offset(-1, 0, 0) : ADJ;
        Worlds.place(w.level(), core, ModBlocks.OVERWORLD_NODE);
        Worlds.place(w.level(), core.above(), ModBlocks.OVERWORLD_NODE_SHELL);
        if (viaShell) Worlds.place(w.level(), ADJ, ModBlocks.OVERWORLD_NODE_SHELL);
        Worlds.place(w.level(), EXT, ModBlocks.EXTRACTOR);
        // A redstone block under the extractor powers it. Removing it is how a test cuts the
        // power.
        Worlds.place(w.level(), EXT.below(), Blocks.REDSTONE_BLOCK);
        Worlds.place(w.level(), BACK, ModBlocks.TRANSFER_NODE);
        Worlds.place(w.level(), BACK.offset(1, 0, 0), generator);
        w.tick(ticks);
        return w;
    }

    static ExtractorBlockEntity ext(ExampleHost.World w) { return (ExtractorBlockEntity) w.level().getBlockEntity(EXT); }
    /**
     * Goes through the extractor's own node search from EXT, so the helper also works when only a
     * shell touches the extractor.
     */
    static ExtractionNodeBlockEntity node(ExampleHost.World w) { return (ExtractionNodeBlockEntity) ExtractorBlockEntity.findAdjacentNode(w.level(), EXT); }
    static boolean active(ExampleHost.World w, BlockPos pos) { return w.level().getBlockState(pos).getValue(AbstractNodeShellBlock.ACTIVE); }
    static List<ItemEntity> drops(ExampleHost.World w, BlockPos pos) { return w.level().getEntitiesOfClass(ItemEntity.class, new AABB(pos)); }
    /**
     * No getter exposes progress, so it is read from the saved tag's "progress" key.
     */
    static int progress(ExampleHost.World w) { return ext(w).saveWithoutMetadata(w.level().registryAccess()).getInt("progress"); }
    /**
     * If the click shows no new message, this returns the previous one instead.
     */
    static String click(ExampleHost.World w, BlockPos pos) { Worlds.use(w.level(), w.player(), pos); return Worlds.lastMessage(w.player()); }

    @Test
    void wholeExtractionRunsFromPlacingToCollecting() {
        var w = rig(false, ModBlocks.INFINITE_GENERATOR, 60); // first pyramid check
        assertEquals(ExtractionPhase.DEPLOYING, ext(w).getPhase());
        // Twenty more ticks end the deploy countdown, so the node is ACTIVE and the core and its
        // shell are both lit.
        w.tick(20);
        assertEquals(NodeState.ACTIVE, node(w).getNodeState());
        assertTrue(w.level().getBlockState(ADJ).getValue(AbstractExtractionNodeBlock.ACTIVE) && active(w, ADJ.above()));
        // Ten thousand ticks is enough for the run to finish; the node then cools down and its
        // shell goes dark.
        w.tick(10_000);
        assertTrue(ext(w).getPhase() == ExtractionPhase.EXFILTRATING && node(w).getNodeState() == NodeState.COOLDOWN);
        assertFalse(active(w, ADJ.above()));
        assertEquals(91, drops(w, EXT).size()); // 100 rolls: 9 in the slots
        int output = 0;
        for (int i = 0; i < 9; i++) output += ext(w).getItem(i).getCount();
        // Slots 0 to 34 are filled with full stacks of dirt, so only slot 35 takes output and the
        // rest drops at the player.
        for (int i = 0; i < 35; i++) w.player().getInventory().setItem(i, new ItemStack(Items.DIRT, 64));
        assertEquals("You collect the extracted resources.", click(w, EXT));
        assertTrue(ext(w).getPhase() == ExtractionPhase.INACTIVE && ext(w).isEmpty());
        int kept = w.player().getInventory().getItem(35).getCount();
        assertTrue(kept > 0);
        // Every collected item is accounted for: the count kept in slot 35 plus the dropped counts
        // equals the nine slots' total.
        assertEquals(output, kept + drops(w, w.player().blockPosition()).stream().mapToInt(e -> e.getItem().getCount()).sum());
    }

    @Test
    void pyramidLayerRaisesSizeFluxAndChecksCubeChassis() {
        // Zero ticks, so the changes below are in place before the first pyramid check at tick 60.
        var w = rig(false, ModBlocks.INFINITE_GENERATOR, 0);
        Worlds.place(w.level(), BACK, ModBlocks.OVERWORLD_NODE_SHELL); // layer 1 and 2 centres
        // This replaces the rig's generator at BACK+1 (x=5); power now comes from the generator
        // placed above it.
        Worlds.place(w.level(), EXT.offset(2, 0, 0), ModBlocks.EXTRACTOR);
        Worlds.place(w.level(), EXT.offset(2, 1, 0), ModBlocks.INFINITE_GENERATOR); // reached from layer 2
        // The cube covers x 3..7, y -2..2 and z -2..2 around EXT, 125 positions. Only (7,2,2) sums
        // to 11, so exactly one corner is left out.
        for (int x = 3; x <= 7; x++) for (int y = -2; y <= 2; y++) for (int z = -2; z <= 2; z++)
            if (x + y + z != 11) Worlds.place(w.level(), EXT.offset(x, y, z), ModBlocks.EXTRACTOR_CHASSIS);
        w.tick(60);
        assertFalse(ext(w).isChassisValid()); // 5x5x5 chassis lacks a corner
        Worlds.place(w.level(), EXT.offset(7, 2, 2), ModBlocks.EXTRACTOR_CHASSIS_ALT);
        // The alternate chassis block completes the cube. The extra 180 ticks allow a new pyramid
        // check, the deploy countdown and 100 ticks of extracting.
        w.tick(60 + 20 + 100);
        assertEquals(List.of(3, 4), List.of(ext(w).getPyramidSize(), ext(w).getPyramidFluxMultiplier()));
        assertEquals(32, ext(w).getLastEnergyDrain());
        assertEquals(3, node(w).getExtractionDepth());
    }

    @Test
    void powerLossFromShellSideReturnsNodeToPristine() {
        // Placing the core behind a shell checks that losing power still reaches the core through
        // that shell.
        var w = rig(true, ModBlocks.INFINITE_GENERATOR, 80);
        assertTrue(active(w, ADJ));
        w.level().removeBlock(EXT.below(), false);
        w.tick(1);
        assertEquals(ExtractionPhase.INACTIVE, ext(w).getPhase());
        assertEquals(NodeState.PRISTINE, node(w).getNodeState());
        assertFalse(active(w, ADJ));
    }

    @Test
    void energyShortOfFullCostLosesProgress() {
        var w = rig(false, ModBlocks.GENERATOR, 0);
        Worlds.use(w.level(), w.player(), BACK.offset(1, 0, 0)); // hand crank: 200 energy, 25 ticks at cost 8
        // The first 80 ticks are the pyramid check and the deploy countdown. The crank's 200
        // energy at 8 per tick then pays for exactly 25 ticks, so progress is 25.
        w.tick(80 + 25);
        assertEquals(25, progress(w));
        // On the next tick there is less energy than a full tick costs, so the run drops back and
        // progress goes to 0.
        w.tick(1);
        assertEquals(ExtractionPhase.INACTIVE, ext(w).getPhase());
        assertEquals(NodeState.PRISTINE, node(w).getNodeState());
        assertEquals(0, progress(w));
    }

    @Test
    void breakingExtractorDropsOutputAndForfeitsToDepletedInFiniteMode() {
        var w = rig(false, ModBlocks.INFINITE_GENERATOR, 180);
        // FINITE is set only after 180 ticks, just before the break, so the mode that matters is
        // the one in force when the extractor is removed.
        ModConfig.get().nodeRespawnMode = ModConfig.NodeRespawnMode.FINITE;
        Item loot = ext(w).getItem(0).getItem();
        w.level().removeBlock(EXT, false);
        assertEquals(NodeState.DEPLETED, node(w).getNodeState());
        // The first item entity at EXT is the same item as the extractor's first output slot held
        // before the break.
        assertTrue(drops(w, EXT).get(0).getItem().is(loot));
    }

    @Test
    void statusMessagesChassisForfeitAndCooldownExpiry() {
        var w = rig(false, ModBlocks.INFINITE_GENERATOR, 60);
        assertEquals("Deploying | Node found | 1 generator(s) | Pyramid 1 (x1 flux) | Chassis OK | No overclock", click(w, EXT));
        // 220 more ticks is 140 ticks of extracting, which the node reports as depth 2%.
        w.tick(20 + 200);
        assertEquals("Overworld Node: Extracting | Depth: 2%", click(w, ADJ));
        w.level().removeBlock(BACK, false);
        w.tick(20); // pyramid check at tick 300 forfeits: half of the 12 000-tick cooldown
        // The forfeit at tick 300 adds half the 12 000-tick cooldown, 6 000 ticks: 300 + 6 000 = 6
        // 300.
        assertEquals(6300, node(w).getCooldownUntil());
        // The 6 000 remaining ticks at 20 per second are 300 seconds, shown as 5m 0s.
        assertEquals("Overworld Node: Cooling down | Ready in 5m 0s", click(w, ADJ.above()));
        w.tick(5999);
        // 5 999 ticks after the forfeit the node is still cooling down; the single tick that
        // follows brings it back to PRISTINE.
        assertEquals(NodeState.COOLDOWN, node(w).getNodeState());
        w.tick(1);
        assertEquals(NodeState.PRISTINE, node(w).getNodeState());
        node(w).applyYieldDamage(w.level(), 30);
        assertEquals("Overworld Node: Damaged | Yield reduced by 30%", click(w, ADJ));
        // Full damage completes the run; the rested node yields in full again.
        node(w).applyYieldDamage(w.level(), 70);
        assertEquals(NodeState.COOLDOWN, node(w).getNodeState());
        w.tick(12_000);
        assertEquals(NodeState.PRISTINE, node(w).getNodeState());
        // After the 12 000-tick rest, the earlier damage no longer lowers the yield.
        assertEquals(100, node(w).getEffectiveYieldMultiplier());
    }

    @Test
    void tagsRoundTripMidExtraction() {
        // After 330 ticks, 250 of them are extracting (330 - 80), so progress is 250 and depth is
        // 2.
        var w = rig(false, ModBlocks.INFINITE_GENERATOR, 330);
        var reg = w.level().registryAccess();
        CompoundTag extTag = ext(w).saveWithoutMetadata(reg), nodeTag = node(w).saveWithoutMetadata(reg);
        ExtractorBlockEntity e = new ExtractorBlockEntity(EXT, w.level().getBlockState(EXT));
        e.loadWithComponents(extTag, reg);
        ExtractionNodeBlockEntity n = new ExtractionNodeBlockEntity(ADJ, w.level().getBlockState(ADJ));
        n.loadWithComponents(nodeTag, reg);
        // Saving the freshly loaded entities gives the same tags, so nothing is lost or added in
        // the round trip.
        assertEquals(extTag, e.saveWithoutMetadata(reg));
        assertEquals(nodeTag, n.saveWithoutMetadata(reg));
        assertEquals(250, extTag.getInt("progress"));
        assertTrue(e.getPhase() == ExtractionPhase.EXTRACTING && n.getNodeState() == NodeState.ACTIVE && n.getExtractionDepth() == 2);
        assertTrue(ItemStack.isSameItemSameComponents(ext(w).getItem(1), e.getItem(1)));
        // The loaded extractor goes on with the running extraction.
        w.level().setBlockEntity(e);
        w.tick(1);
        assertEquals(ExtractionPhase.EXTRACTING, e.getPhase());
        assertEquals(251, progress(w));
    }

    @Test
    void shippedRewardsRollKnownItemsAtEveryDepthWithEachSchoolsHazard() {
        Item[] hazards = {ModItems.RAW_MINERAL_CONVERGENCE, ModItems.RAW_THERMAL_FLUX, ModItems.RAW_VOID_CRYSTAL};
        // A fixed seed keeps the rolls the same on every run.
        RandomSource random = RandomSource.create(1);
        for (DimensionSchool school : DimensionSchool.values()) {
            Set<Item> seen = new HashSet<>();
            // Each school gets 40 rolls at each of the 101 depths from 0 to 100; every roll must
            // give an item.
            for (int depth = 0; depth <= 100; depth++) for (int i = 0; i < 40; i++) {
                ItemStack stack = ExtractionSession.rollLoot(school, depth, random);
                assertFalse(stack.isEmpty(), school + " at depth " + depth);
                seen.add(stack.getItem());
            }
            // The hazards array is ordered like the enum, so the school's ordinal picks that
            // school's hazard item.
            assertTrue(seen.contains(hazards[school.ordinal()]), school.getId());
        }
    }

    @Test
    void reloadSkipsBrokenFileAndLootRoutesToHandlerAndLocker(@TempDir Path data) throws Exception {
        Path dir = Files.createDirectories(data.resolve("ommoran_extraction/ommoran_extraction/extraction_rewards"));
        // This file is cut off mid-entry and must be skipped. The valid file beside it still
        // loads.
        Files.writeString(dir.resolve("a_broken.json"), "[{\"item\": ");
        Files.writeString(dir.resolve("b_good.json"), """
                [{"item": "ommoran_extraction:raw_precious_slag", "max_depth": 1, "school": "overworld"},
                 {"item": "minecraft:coal", "min_depth": 2, "max_depth": 2, "school": "overworld"},
                 {"item": "minecraft:Coal", "min_depth": 3, "max_depth": 3}]""");
        Path waves = Files.createDirectories(data.resolve("ommoran_extraction/ommoran_extraction/wave_spawns"));
        // One malformed id and one valid id; only the valid zombie entry is expected in the pool.
        Files.writeString(waves.resolve("mixed.json"), "[{\"entity\": \"minecraft:Zombie\"}, {\"entity\": \"minecraft:zombie\"}]");
        try {
            ExampleHost.boot();
            ExampleHost.reloadData(data);
            var w = rig(false, ModBlocks.INFINITE_GENERATOR, 0);
            Worlds.place(w.level(), BACK.offset(0, 0, -1), ModBlocks.HAZMAT_HANDLER);
            Worlds.place(w.level(), BACK.offset(0, 0, 1), ModBlocks.RESOURCE_LOCKER);
            // By the end of these ticks the loot has left the extractor: the handler is holding
            // something and the locker's first slot has coal.
            w.tick(80 + 200);
            assertTrue(w.level().getBlockState(BACK.offset(0, 0, -1)).getValue(HazmatHandlerBlock.HOLDING));
            assertTrue(((ResourceLockerBlockEntity) w.level().getBlockEntity(BACK.offset(0, 0, 1))).getItem(0).is(Items.COAL));
            assertTrue(ext(w).isEmpty());
            // Malformed ids are skipped like unknown ones.
            assertEquals(List.of(EntityType.ZOMBIE), ExtractionDataLoader.buildPool("overworld", 0));
            assertTrue(ExtractionSession.rollLoot(DimensionSchool.MINERAL, 3, RandomSource.create(1)).isEmpty());
        } finally {
            // Reloads the shipped data, so tests that run later see the normal rewards and wave
            // spawns.
            ExampleHost.reloadData(ExampleHost.dataFolder());
        }
    }
}
