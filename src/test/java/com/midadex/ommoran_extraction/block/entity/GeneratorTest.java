/*
 * Tests the mod's generator block entities in a started world, driving them with right-clicks
 * through `click`, with world ticks and with mob deaths from `kill`, then reading energy, fuel,
 * lava and the block's ACTIVE state back. Every test places its own machines around `POS` in the
 * fresh world built with the test instance. The last test checks how far the `ExtractionNetwork`
 * searches reach through transfer nodes for a given hop limit.
 */
package com.midadex.ommoran_extraction.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.ommoran_extraction.Worlds;
import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.network.ExtractionNetwork;
import com.midadex.ommoran_extraction.registry.ModBlocks;

import example.ExampleHost;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The generators driven by right-clicks, world ticks and deaths, and the transfer network search. */
class GeneratorTest {
    /**
     * Shared spot for the generator under test; other machines sit at offsets from it so that none
     * overlap.
     */
    private static final BlockPos POS = new BlockPos(4, 64, 4);
    /**
     * JUnit makes a new instance for each test method, so every test gets its own world, and
     * `level` is read from it once.
     */
    private final ExampleHost.World w = Worlds.start();
    private final ServerLevel level = w.level();

    @SuppressWarnings("unchecked")
    private <T> T place(BlockPos pos, Block block) {
        Worlds.place(level, pos, block);
        return (T) level.getBlockEntity(pos);
    }

    private String click(BlockPos pos, Item item, int count) {
        // The stack goes into inventory slot 0, which the tests read back as the main hand; a
        // count of 0 leaves the hand empty and ignores `item`, so null is passed for a bare-hand
        // click.
        w.player().getInventory().items.set(0, count == 0 ? ItemStack.EMPTY : new ItemStack(item, count));
        Worlds.use(level, w.player(), pos);
        // The result is the last chat message the player received, which is how the tests read a
        // generator's replies and status.
        return Worlds.lastMessage(w.player());
    }

    /**
     * Reads the generator block's ACTIVE property, which the tests expect to change only on a
     * tick.
     */
    private boolean active(BlockPos pos) { return level.getBlockState(pos).getValue(GeneratorBlock.ACTIVE); }

    private void kill(EntityType<? extends LivingEntity> type, double x, double z) {
        // Spawns the mob at y 64.5 and hurts it 7 at a time until it dies, so it dies from damage
        // rather than by being removed.
        LivingEntity e = type.create(level);
        e.setPos(x, 64.5, z);
        level.addFreshEntity(e);
        while (e.isAlive()) e.hurt(level.damageSources().generic(), 7);
    }

    @Test
    void handCrankAddsUpToTheCapAndActiveFollowsEnergy() {
        GeneratorBlockEntity gen = place(POS, ModBlocks.GENERATOR);
        // Ten cranks take the plain generator to its 2000 cap, which fits one crank adding 200;
        // the eleventh shows the cap holding.
        for (int i = 0; i < 10; i++) click(POS, null, 0);
        assertEquals("Energy: 2000 / 2000", click(POS, null, 0));
        w.tick(1);
        assertTrue(active(POS));
        // An active plain generator gives light level 4.
        assertEquals(4, level.getBlockState(POS).getLightEmission());
        // Draining 5000 from a 2000 store empties it, and the next tick switches ACTIVE off.
        gen.drainEnergy(5000);
        w.tick(1);
        assertFalse(active(POS));
    }

    @Test
    void combustionLoadsMergesBurnsBelowTheCapAndDropsItsFuel() {
        CombustionGeneratorBlockEntity gen = place(POS, ModBlocks.COMBUSTION_GENERATOR);
        click(POS, Items.COAL, 2);
        // After 2 coal are loaded, only 62 of the 64 offered fit in the fuel slot, so the message
        // reports the full slot and 2 stay in hand.
        assertTrue(click(POS, Items.COAL, 64).endsWith(" x64"));
        assertEquals(2, w.player().getMainHandItem().getCount());
        w.tick(1);
        // The first tick takes one coal to burn, leaving 63, and adds 4 energy.
        assertEquals(63, gen.getFuelSlot().getCount());
        assertEquals(4, gen.getStoredEnergy());
        assertTrue(active(POS));
        // Coal burns 1600 ticks; the second coal reaches 8000 and burns out, and no third is taken.
        w.tick(3299);
        // 1 + 3299 ticks are 3300 ticks in all.
        assertEquals(8000, gen.getStoredEnergy());
        // 64 less the two coal that were burned.
        assertEquals(62, gen.getFuelSlot().getCount());
        assertFalse(active(POS));
        // Removing the block drops the remaining fuel as a single stack of 62 beside it.
        level.removeBlock(POS, false);
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(POS).inflate(1));
        assertEquals(1, drops.size());
        assertEquals(62, drops.get(0).getItem().getCount());
    }

    @Test
    void combustionBurnsALavaBucketAndLeavesTheEmptyBucket() {
        CombustionGeneratorBlockEntity gen = place(POS, ModBlocks.COMBUSTION_GENERATOR);
        click(POS, Items.LAVA_BUCKET, 1);
        w.tick(1);
        // A lava bucket gives 20 000 burn ticks, one of them used here, and its empty bucket stays
        // in the fuel slot.
        assertEquals(19_999, gen.getBurnTicksRemaining());
        assertTrue(gen.getFuelSlot().is(Items.BUCKET));
    }

    @Test
    void combustionRefusesANonFuelItemAndAnotherFuel() {
        CombustionGeneratorBlockEntity gen = place(POS, ModBlocks.COMBUSTION_GENERATOR);
        // A non-fuel item is refused and the hand keeps all 5.
        assertTrue(click(POS, Items.DIRT, 5).contains("can't be loaded"));
        assertEquals(5, w.player().getMainHandItem().getCount());
        assertTrue(gen.getFuelSlot().isEmpty());
        click(POS, Items.COAL, 1);
        // With coal loaded, a stick is refused too even though it burns, because it differs from
        // the fuel already loaded.
        assertTrue(click(POS, Items.STICK, 3).contains("can't be loaded"));
        assertEquals(3, w.player().getMainHandItem().getCount());
        assertTrue(gen.getFuelSlot().is(Items.COAL));
    }

    @Test
    void magmaLoadsABucketIntoTheTankAndGivesTheEmptyBucketBack() {
        MagmaGeneratorBlockEntity gen = place(POS, ModBlocks.MAGMA_GENERATOR);
        assertEquals("Lava loaded.", click(POS, Items.LAVA_BUCKET, 1));
        assertTrue(w.player().getMainHandItem().isEmpty());
        w.tick(1);
        // The bucket gives 4000 mB; one tick burns 10 mB for 8 energy, leaving 3990.
        assertEquals(3990, gen.getLavaMillibuckets());
        assertEquals(8, gen.getStoredEnergy());
        assertTrue(gen.getBucketSlot().is(Items.BUCKET));
        assertTrue(active(POS));
        // A bare-hand click gives the empty bucket back first; the message names it by its
        // description id.
        assertEquals("Took back item.minecraft.bucket.", click(POS, null, 0));
        assertTrue(w.player().getMainHandItem().is(Items.BUCKET));
        // Clearing the hand makes the next bare click show the status instead.
        w.player().getInventory().items.set(0, ItemStack.EMPTY);
        // The percent is truncated: 3990 of the 16 000 mB tank is 24.9%, shown as 24.
        assertEquals("Energy: 8 / 20000 | Lava: 3990 mB (24%)", click(POS, null, 0));
    }

    @Test
    void magmaDrainsALavaSourceBesideItEveryTwentyTicks() {
        MagmaGeneratorBlockEntity gen = place(POS, ModBlocks.MAGMA_GENERATOR);
        // The source above is taken only on the twentieth tick: it is still there after 19 ticks
        // and gone after 20.
        Worlds.place(level, POS.above(), Blocks.LAVA);
        w.tick(19);
        assertTrue(level.getBlockState(POS.above()).is(Blocks.LAVA));
        w.tick(1);
        assertTrue(level.getBlockState(POS.above()).isAir());
        // A source gives 1000 mB, and the tick that drains it also burns 10.
        assertEquals(990, gen.getLavaMillibuckets());
    }

    @Test
    void magmaRefusesASecondBucketAndAFullTank() {
        MagmaGeneratorBlockEntity gen = place(POS, ModBlocks.MAGMA_GENERATOR);
        click(POS, Items.LAVA_BUCKET, 1);
        // The second bucket stays in the player's hand.
        click(POS, Items.LAVA_BUCKET, 1);
        assertTrue(w.player().getMainHandItem().is(Items.LAVA_BUCKET));

        BlockPos full = POS.offset(5, 0, 0);
        MagmaGeneratorBlockEntity tank = place(full, ModBlocks.MAGMA_GENERATOR);
        CompoundTag tag = new CompoundTag();
        // Loading a full 16 000 mB tank from a tag sets up the full-tank case without pouring.
        tag.putInt("lavaMillibuckets", 16000);
        tank.loadWithComponents(tag, level.registryAccess());
        // The bucket goes into the slot but stays full, and the lava source above is kept, because
        // there is no room in the tank.
        click(full, Items.LAVA_BUCKET, 1);
        Worlds.place(level, full.above(), Blocks.LAVA);
        w.tick(20);
        assertTrue(tank.getBucketSlot().is(Items.LAVA_BUCKET));
        assertTrue(level.getBlockState(full.above()).is(Blocks.LAVA));
        // Twenty ticks burn 10 mB each from both tanks: 16 000 − 200 here and 4000 − 200 = 3800
        // for the first.
        assertEquals(16000 - 200, tank.getLavaMillibuckets());
        assertEquals(3800, gen.getLavaMillibuckets());
    }

    @Test
    void killHarvestTakesRealDeathsWithinTwelveBlocks() {
        KillHarvestGeneratorBlockEntity gen = place(POS, ModBlocks.KILL_HARVEST_GENERATOR);
        kill(EntityType.ZOMBIE, 4.5, 16.5);   // exactly 12 blocks from the centre
        // One block past the 12-block range, so this death adds nothing.
        kill(EntityType.ZOMBIE, 4.5, 17.5);
        kill(EntityType.WITHER, 0, 0);
        kill(EntityType.ENDER_DRAGON, 0, 0);
        // The zombie inside the range adds 40, so the wither and the dragon add 800 between them;
        // the zombie at 17.5 adds none.
        assertEquals(840, gen.getPendingEnergy());
        w.tick(4);
        // Pending energy moves into the store over ticks: 800 in the first four and the last 40 on
        // the fifth.
        assertEquals(800, gen.getStoredEnergy());
        assertTrue(active(POS));
        w.tick(1);
        assertEquals(840, gen.getStoredEnergy());

        level.removeBlock(POS, false);
        // After the block is removed, a death right at its spot no longer adds pending energy.
        kill(EntityType.ZOMBIE, 4.5, 4.5);
        assertEquals(0, gen.getPendingEnergy());
    }

    @Test
    void infiniteGeneratorIsAlwaysActiveAndSatisfiesAnyDrain() {
        InfiniteGeneratorBlockEntity gen = place(POS, ModBlocks.INFINITE_GENERATOR);
        w.tick(1);
        assertTrue(active(POS));
        // The amount drained is returned, and here it is the full 1 000 000 asked for.
        assertEquals(1_000_000, gen.drainEnergy(1_000_000));
    }

    @Test
    void generatorsKeepTheirStateThroughASaveAndLoad() {
        CombustionGeneratorBlockEntity comb = place(POS, ModBlocks.COMBUSTION_GENERATOR);
        click(POS, Items.COAL, 5);
        MagmaGeneratorBlockEntity magma = place(POS.offset(0, 0, -2), ModBlocks.MAGMA_GENERATOR);
        click(POS.offset(0, 0, -2), Items.LAVA_BUCKET, 1);
        w.tick(1);
        KillHarvestGeneratorBlockEntity kh = place(POS.offset(0, 0, 2), ModBlocks.KILL_HARVEST_GENERATOR);
        click(POS.offset(0, 0, 2), null, 0);
        kill(EntityType.ZOMBIE, 4.5, 6.5);
        for (GeneratorBlockEntity gen : List.<GeneratorBlockEntity>of(comb, magma, kh)) {
            // Each generator's tag is loaded into a new block at a free spot and must save back to
            // an identical tag; the block is removed again so the next loop places a new one.
            CompoundTag tag = gen.saveWithoutMetadata(level.registryAccess());
            GeneratorBlockEntity copy = place(new BlockPos(30, 64, 30), gen.getBlockState().getBlock());
            copy.loadWithComponents(tag, level.registryAccess());
            assertEquals(tag, copy.saveWithoutMetadata(level.registryAccess()));
            level.removeBlock(new BlockPos(30, 64, 30), false);
        }
        // After one tick the coal has 1599 burn ticks left, 4 of the 5 coal remain, and the
        // zombie's 40 is still pending because no tick has run since.
        assertEquals(List.of(1599, 4, 40), List.of(comb.getBurnTicksRemaining(), comb.getFuelSlot().getCount(), kh.getPendingEnergy()));
        assertTrue(magma.getBucketSlot().is(Items.BUCKET));
    }

    @Test
    void networkFindsEndpointsThroughTransferNodesWithinTheHopLimit() {
        // Transfer nodes run from x+1 to x+3 at y 80, away from the other tests' spots; hops count
        // from `s`, so the first node is hop 1.
        BlockPos s = new BlockPos(0, 80, 0);
        for (int i = 1; i <= 3; i++) Worlds.place(level, s.offset(i, 0, 0), ModBlocks.TRANSFER_NODE);
        Worlds.place(level, s.offset(2, 0, 1), ModBlocks.GENERATOR);     // hop 3
        // Reached only through another generator, which the search does not pass through.
        Worlds.place(level, s.offset(2, 0, 2), ModBlocks.GENERATOR);     // behind the first: its branch ended
        Worlds.place(level, s.offset(4, 0, 0), ModBlocks.GENERATOR);     // hop 4
        // The hazmat handler, locker and extractor touch the first node, at hop 2.
        Worlds.place(level, s.offset(1, 1, 0), ModBlocks.HAZMAT_HANDLER);
        Worlds.place(level, s.offset(1, -1, 0), ModBlocks.RESOURCE_LOCKER);
        Worlds.place(level, s.offset(1, 0, -1), ModBlocks.EXTRACTOR);
        Worlds.place(level, s.offset(3, 0, -1), ModBlocks.OVERCLOCKER);   // hop 4
        assertEquals(List.of(level.getBlockEntity(s.offset(2, 0, 1))), ExtractionNetwork.findGenerators(level, s, 3));
        assertEquals(1, ExtractionNetwork.findHazmatHandlers(level, s, 3).size());
        assertEquals(1, ExtractionNetwork.findResourceLockers(level, s, 3).size());
        assertEquals(1, ExtractionNetwork.findExtractors(level, s, 3).size());
        // Index 0 of the returned array counts the overclockers found; the only one is at hop 4.
        assertEquals(0, ExtractionNetwork.countOverclockers(level, s, 3)[0]);
        assertEquals(2, ExtractionNetwork.findGenerators(level, s, 4).size());
        // Using the overclocker switches it on, and it is reached with a limit of 4.
        Worlds.use(level, w.player(), s.offset(3, 0, -1));
        assertTrue(ExtractionNetwork.hasActiveOverclocker(level, s, 4));
    }
}
