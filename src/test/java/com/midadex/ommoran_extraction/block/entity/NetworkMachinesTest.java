/*
 * Tests the overclocker, the resource locker and the network monitor in a world built by `rig`,
 * which sets up one running extraction fed by an infinite generator through a transfer node. Tests
 * tick the world to set ticks and compare energy drain, progress, loot slots and node damage.
 * `monitored` adds a line of machines beside the extractor for the monitor to count, and `numbers`
 * lists the monitor's fields in a fixed order so the server copy and the client copy can be
 * compared as wholes.
 */
package com.midadex.ommoran_extraction.block.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.ommoran_extraction.Worlds;
import com.midadex.ommoran_extraction.block.OverclockerBlock;
import com.midadex.ommoran_extraction.client.screen.NetworkMonitorScreen;
import com.midadex.ommoran_extraction.extraction.ExtractionPhase;
import com.midadex.ommoran_extraction.registry.ModBlocks;
import com.midadex.ommoran_extraction.registry.ModItems;

import example.ExampleHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Overclocker, resource locker and network monitor with its screen, in a running stand-in world. */
class NetworkMachinesTest {
    /**
     * Node, extractor and transfer-node chassis sit in a row eastward from x 2, each one block
     * apart.
     */
    static final BlockPos NODE = new BlockPos(2, 64, 0), EXT = NODE.relative(Direction.EAST), CHASSIS = EXT.relative(Direction.EAST);
    /** Beside the extractor, off the chassis' network. */
    static final BlockPos SIDE = EXT.relative(Direction.NORTH);

    /** A running extraction: node under a shell, extractor, transfer-node chassis, infinite generator, redstone. */
    static ExampleHost.World rig() {
        // The infinite generator sits east of the chassis, and the redstone block lies under the
        // extractor.
        ExampleHost.World w = Worlds.start();
        Worlds.place(w.level(), NODE, ModBlocks.OVERWORLD_NODE);
        Worlds.place(w.level(), NODE.above(), ModBlocks.OVERWORLD_NODE_SHELL);
        Worlds.place(w.level(), EXT, ModBlocks.EXTRACTOR);
        Worlds.place(w.level(), CHASSIS, ModBlocks.TRANSFER_NODE);
        Worlds.place(w.level(), CHASSIS.relative(Direction.EAST), ModBlocks.INFINITE_GENERATOR);
        Worlds.place(w.level(), EXT.below(), Blocks.REDSTONE_BLOCK);
        return w;
    }

    static ExtractorBlockEntity ext(ExampleHost.World w) { return at(w, EXT); }

    @SuppressWarnings("unchecked")
    static <T> T at(ExampleHost.World w, BlockPos pos) { return (T) w.level().getBlockEntity(pos); }

    @Test
    void activeOverclockerDoublesCostAndLootRolls() {
        ExampleHost.World w = rig();
        w.tick(100);
        // Without an overclocker the extractor draws 8 per tick.
        assertEquals(8, ext(w).getLastEnergyDrain());
        Worlds.place(w.level(), SIDE, ModBlocks.OVERCLOCKER);
        Worlds.use(w.level(), w.player(), SIDE);
        // Using the overclocker switches it on, with light level 8.
        assertEquals(8, w.level().getBlockState(SIDE).getLightEmission());
        w.tick(20);
        assertTrue(ext(w).isOverclocking());
        // The overclocker is found by tick 120, and the drain doubles from 8 to 16.
        assertEquals(16, ext(w).getLastEnergyDrain());
        // Progress 100 (tick 180) is the first depth milestone: two rolls, each into its own slot.
        w.tick(60);
        assertEquals(2, slotsUsed(ext(w)));
    }

    @Test
    void losingTheOverclockerLateInTheCycleDamagesTheNodeAndEnrages() {
        ExampleHost.World w = rig();
        Worlds.place(w.level(), SIDE, ModBlocks.OVERCLOCKER);
        Worlds.use(w.level(), w.player(), SIDE);
        w.tick(230);
        Worlds.use(w.level(), w.player(), SIDE);
        assertFalse(w.level().getBlockState(SIDE).getValue(OverclockerBlock.ACTIVE));
        assertEquals(0, w.level().getBlockState(SIDE).getLightEmission());
        // The refresh at tick 240 finds none, at cycle tick 158 of 200 (past the 0.75 threshold).
        w.tick(10);
        assertFalse(ext(w).isOverclocking());
        // Switching the overclocker off this late costs the node a yield reduction of 15, and sets
        // the extractor's saved `enrageUntil` to the refresh tick 240 plus 1200.
        assertEquals(15, ((ExtractionNodeBlockEntity) at(w, NODE)).getYieldReduction());
        assertEquals(240 + 1200, ext(w).saveWithoutMetadata(w.level().registryAccess()).getLong("enrageUntil"));
        // The extraction keeps running despite the loss.
        assertEquals(ExtractionPhase.EXTRACTING, ext(w).getPhase());
    }

    @Test
    void losingTheOverclockerEarlyHalvesDrawAndSpeed() {
        ExampleHost.World w = rig();
        w.tick(100);
        Worlds.place(w.level(), SIDE, ModBlocks.OVERCLOCKER);
        Worlds.use(w.level(), w.player(), SIDE);
        w.tick(30);
        Worlds.use(w.level(), w.player(), SIDE);
        // The refresh at tick 140 finds none, at cycle tick 19 of 200: 200 ticks of half capacity.
        w.tick(10);
        // Progress is read at tick 150, after the refresh at tick 140.
        int progress = ext(w).saveWithoutMetadata(w.level().registryAccess()).getInt("progress");
        w.tick(100);
        assertEquals(ExtractionPhase.EXTRACTING, ext(w).getPhase());
        // 100 more ticks run at half draw, 4 instead of 8, and half speed, adding 50 progress.
        assertEquals(4, ext(w).getLastEnergyDrain());
        assertEquals(progress + 50, ext(w).saveWithoutMetadata(w.level().registryAccess()).getInt("progress"));
    }

    @Test
    void lockerTakesLootBeforeTheExtractorsSlots() {
        ExampleHost.World w = rig();
        Worlds.place(w.level(), CHASSIS.relative(Direction.NORTH), ModBlocks.RESOURCE_LOCKER);
        // By tick 180 the first depth milestone has rolled, and the locker on the chassis' network
        // takes that roll.
        w.tick(180);
        assertEquals(1, slotsUsed((ResourceLockerBlockEntity) at(w, CHASSIS.relative(Direction.NORTH))));
        assertTrue(ext(w).isEmpty());
    }

    @Test
    void lockerOpensAsChestPersistsAndDropsWhenBroken() {
        ExampleHost.World w = Worlds.start();
        Worlds.place(w.level(), SIDE, ModBlocks.RESOURCE_LOCKER);
        ResourceLockerBlockEntity locker = at(w, SIDE);
        // 70 coal tops no slot, so it takes two; more coal then tops up the second.
        assertTrue(locker.receiveItem(new ItemStack(Items.COAL, 70)));
        assertTrue(locker.receiveItem(new ItemStack(Items.COAL, 10)));
        // 70 coal fill slot 0 with 64 and put 6 in slot 1; 10 more bring slot 1 to 16.
        assertEquals(16, locker.getItem(1).getCount());
        Worlds.use(w.level(), w.player(), SIDE);
        ChestMenu menu = assertInstanceOf(ChestMenu.class, w.player().containerMenu);
        // Using the locker opens a three-row chest menu, 27 slots, whose container is the locker
        // itself.
        assertSame(locker, menu.getContainer());
        assertEquals(3, menu.getRowCount());

        ResourceLockerBlockEntity copy = new ResourceLockerBlockEntity(SIDE, locker.getBlockState());
        copy.loadWithComponents(locker.saveWithoutMetadata(w.level().registryAccess()), w.level().registryAccess());
        assertEquals(16, copy.getItem(1).getCount());

        w.level().removeBlock(SIDE, false);
        // Breaking the locker drops all 80 coal nearby, however the stacks are split.
        assertEquals(80, w.level().getEntitiesOfClass(ItemEntity.class, new AABB(SIDE).inflate(2)).stream()
                .mapToInt(e -> e.getItem().getCount()).sum());
    }

    // ── Network monitor ──

    static final BlockPos MON = SIDE, LINE = MON.relative(Direction.NORTH);

    /**
     * The rig with a monitor beside the extractor and six transfer nodes north of it: one of each
     * generator and a locker on top, an active and an inactive overclocker and a holding hazmat
     * handler below. Ticked to the monitor's fifth scan, tick 200.
     */
    static ExampleHost.World monitored() {
        ExampleHost.World w = rig();
        List<Block> top = List.of(ModBlocks.GENERATOR, ModBlocks.INFINITE_GENERATOR, ModBlocks.COMBUSTION_GENERATOR,
                ModBlocks.MAGMA_GENERATOR, ModBlocks.KILL_HARVEST_GENERATOR, ModBlocks.RESOURCE_LOCKER);
        List<Block> below = List.of(ModBlocks.OVERCLOCKER, ModBlocks.OVERCLOCKER, ModBlocks.HAZMAT_HANDLER);
        for (int i = 0; i < 6; i++) {
            Worlds.place(w.level(), line(i), ModBlocks.TRANSFER_NODE);
            Worlds.place(w.level(), line(i).above(), top.get(i));
            if (i < 3) Worlds.place(w.level(), line(i).below(), below.get(i));
        }
        // One crank stores 200 in the plain generator.
        Worlds.use(w.level(), w.player(), line(0).above());
        ((CombustionGeneratorBlockEntity) at(w, line(2).above())).insertFuel(new ItemStack(Items.COAL));
        ((MagmaGeneratorBlockEntity) at(w, line(3).above())).insertLavaBucket(new ItemStack(Items.LAVA_BUCKET));
        ResourceLockerBlockEntity locker = at(w, line(5).above());
        // 70 coal take two locker slots and the diamond a third: 3 of 27 used.
        locker.receiveItem(new ItemStack(Items.COAL, 70));
        locker.receiveItem(new ItemStack(Items.DIAMOND));
        // Switches on only the first overclocker; the second stays off.
        Worlds.use(w.level(), w.player(), line(0).below());
        ((HazmatHandlerBlockEntity) at(w, line(2).below()))
                .receiveHazmat(new ItemStack(ModItems.RAW_VOID_CRYSTAL), w.level(), line(2).below());
        // The monitor is placed last, after everything it counts.
        Worlds.place(w.level(), MON, ModBlocks.NETWORK_MONITOR);
        w.tick(200);
        return w;
    }

    /**
     * The node `i` blocks north of the line's start.
     */
    static BlockPos line(int i) { return LINE.relative(Direction.NORTH, i); }

    static List<Integer> numbers(Level level) {
        // Fields are listed in a fixed order, so index 14 is `overclockerActive`.
        var m = (NetworkMonitorBlockEntity) level.getBlockEntity(MON);
        return List.of(m.genTotal, m.genBasic, m.genInfinite, m.genCombustion, m.genMagma, m.genKillHarvest,
                m.hasInfiniteGen ? 1 : 0, m.totalCurrentEnergy, m.totalMaxEnergy, m.energyInputPerTick,
                m.lockerCount, m.lockerUsedSlots, m.lockerTotalSlots, m.overclockerTotal, m.overclockerActive,
                m.hazmatTotal, m.hazmatHolding, m.extractorCount, m.extractionPhase, m.extractionProgress,
                m.extractionDepth, m.energyDrainPerTick);
    }

    @Test
    void monitorScansEvery40TicksAndTheClientCopyGetsTheNumbers() {
        ExampleHost.World w = monitored();
        // Stored: plain 200 by one crank, combustion 4/t and magma 8/t over 200 ticks; kill harvest none.
        assertEquals(List.of(5, 1, 1, 1, 1, 1, 1, 200 + 800 + 1600, 2000 + 8000 + 20000 + 16000, 4 + 8,
                1, 3, 27, 2, 1, 1, 1, 1, ExtractionPhase.EXTRACTING.ordinal(), 1, 1, 8), numbers(w.level()));
        // The client's monitor carries the same numbers as the server's.
        assertEquals(numbers(w.level()), numbers(w.client()));

        // Switches on the second overclocker; the client still shows 1 active 39 ticks later and 2
        // after the scan at tick 240.
        Worlds.use(w.level(), w.player(), line(1).below());
        w.tick(39);
        assertEquals(1, numbers(w.client()).get(14));
        w.tick(1);
        assertEquals(2, numbers(w.client()).get(14));
    }

    @Test
    void rightClickOnTheClientOpensTheScreenWhichDrawsTheNumbersAndClosesWithoutTheMonitor() throws Exception {
        ExampleHost.World w = monitored();
        Worlds.use(w.level(), w.player(), MON);
        // A use on the server side opens no screen; only the use on the client does.
        assertNull(Minecraft.getInstance().screen);
        Worlds.use(w.client(), w.player(), MON);
        NetworkMonitorScreen screen = assertInstanceOf(NetworkMonitorScreen.class, Minecraft.getInstance().screen);
        GuiGraphics g = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        screen.render(g, 0, 0, 0f);
        // Collects the text of every string drawn in one render.
        List<String> texts = g.getDrawnTexts().stream().map(GuiGraphics.DrawnText::text).toList();
        assertTrue(texts.containsAll(List.of("⚡ POWER", "⚙ GENERATORS  (5)", "📦 STORAGE", "🔗 NETWORK", "⛏ EXTRACTION",
                "∞  INFINITE SOURCE", "Out: 8/tick", " Magma ×1", "3 / 27 slots", "2 Overclockers  (1 active)",
                "1 Hazmat Handler  (1 holding)", "EXTRACTING", "Depth: 1%", "Session: 1%")), texts.toString());
        // No two texts are drawn over each other.
        assertEquals(texts.size(), g.getDrawnTexts().stream().map(t -> List.of(t.x(), t.y())).distinct().count());
        // Saved beside test-classes in this build's folder.
        g.saveAsPng(Path.of(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).resolveSibling("network_monitor.png"));

        w.level().removeBlock(MON, false);
        // With the monitor removed, the next render closes the screen.
        screen.render(new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT), 0, 0, 0f);
        assertNull(Minecraft.getInstance().screen);
    }

    /**
     * Counts the container's non-empty slots, whatever their stack sizes.
     */
    private static int slotsUsed(Container c) {
        int n = 0;
        for (int i = 0; i < c.getContainerSize(); i++) if (!c.getItem(i).isEmpty()) n++;
        return n;
    }
}
