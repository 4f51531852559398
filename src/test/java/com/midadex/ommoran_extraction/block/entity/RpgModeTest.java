/*
 * Tests RPG mode, where a right-click on a node core or a nearby shell starts a machine-free
 * extraction whose progress, waves, loot and end are driven by world ticks. `setUp` switches the
 * shared config to RPG mode and builds a sphere of core and shells, and `tearDown` resets the
 * config so the changes made here do not reach other tests. Tests tick the world to set points and
 * read the node's state, depth, cooldown and the shells' ACTIVE state.
 */
package com.midadex.ommoran_extraction.block.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.ommoran_extraction.ModConfig;
import com.midadex.ommoran_extraction.Worlds;
import com.midadex.ommoran_extraction.block.AbstractExtractionNodeBlock;
import com.midadex.ommoran_extraction.block.AbstractNodeShellBlock;
import com.midadex.ommoran_extraction.extraction.NodeState;
import com.midadex.ommoran_extraction.registry.ModBlocks;
import com.midadex.ommoran_extraction.registry.ModItems;

import example.ExampleHost;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** RPG mode: a right-click on a node or its shell runs the extraction with no machines. */
class RpgModeTest {
    private static final BlockPos NODE = new BlockPos(0, 64, 5);
    /**
     * Set in `setUp`, so each test uses a new world.
     */
    private ExampleHost.World w;

    @BeforeEach
    void setUp() {
        w = Worlds.start();
        // The config object is shared, so this flag, and any config a test changes, stays set
        // until `tearDown` resets it.
        ModConfig.get().rpgMode = true;
        // The node sphere as world generation builds it: the core at the centre, shells within radius 2.
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -2; dy <= 2; dy++)
                for (int dz = -2; dz <= 2; dz++) {
                    // Squared distance from the core: 0 is the core, up to 4 is within radius 2,
                    // so the topmost shell sits at NODE.above(2).
                    int d = dx * dx + dy * dy + dz * dz;
                    if (d <= 4) Worlds.place(w.level(), NODE.offset(dx, dy, dz),
                            d == 0 ? ModBlocks.OVERWORLD_NODE : ModBlocks.OVERWORLD_NODE_SHELL);
                }
    }

    @AfterEach
    void tearDown() {
        Worlds.resetConfig();
    }

    private ExtractionNodeBlockEntity node() {
        return (ExtractionNodeBlockEntity) w.level().getBlockEntity(NODE);
    }

    private BlockState at(BlockPos pos) {
        return w.level().getBlockState(pos);
    }

    @Test
    void wholeExtractionFromRightClickToCooldownWithLootOnTopShell() {
        BlockPos top = NODE.above(2);
        Worlds.use(w.level(), w.player(), NODE);
        assertEquals("Extraction started. Stay close to the node!", Worlds.lastMessage(w.player()));
        assertEquals(NodeState.ACTIVE, node().getNodeState());
        assertTrue(at(NODE).getValue(AbstractExtractionNodeBlock.ACTIVE) && at(top).getValue(AbstractNodeShellBlock.ACTIVE));

        // Depth grows by one every 100 ticks: 50 after 5000, and mobs have spawned by then.
        w.tick(5_000);
        assertEquals(50, node().getExtractionDepth());
        assertFalse(w.level().getEntitiesOfClass(Mob.class, new AABB(NODE).inflate(64), e -> true).isEmpty(), "waves fired");
        w.tick(4_999);
        assertEquals(NodeState.ACTIVE, node().getNodeState());
        // The session ends on exactly tick 10 000: still active at 9999, cooling down at 10 000.
        w.tick(1);
        assertEquals(NodeState.COOLDOWN, node().getNodeState());
        assertFalse(node().isRpgActive());
        // A 12 000-tick cooldown starts at the end.
        assertEquals(w.level().getGameTime() + 12_000, node().getCooldownUntil());
        assertFalse(at(top).getValue(AbstractNodeShellBlock.ACTIVE));
        // One roll per depth milestone, every stack popped on the topmost shell of the sphere.
        List<ItemEntity> loot = w.level().getEntitiesOfClass(ItemEntity.class, new AABB(NODE).inflate(64), e -> true);
        // 100 stacks, one for each depth milestone from 1 to 100.
        assertEquals(100, loot.size());
        assertTrue(loot.stream().allMatch(e -> e.blockPosition().equals(top)));
    }

    @Test
    void clickOnShellStartsDamagedNodeAndClickOnRunningNodeSaysSo() {
        // 30 yield damage marks the node DAMAGED; a click on the bottom shell still starts it.
        node().applyYieldDamage(w.level(), 30);
        assertEquals(NodeState.DAMAGED, node().getNodeState());
        Worlds.use(w.level(), w.player(), NODE.below(2));
        assertTrue(node().isRpgActive());
        assertEquals(NodeState.ACTIVE, node().getNodeState());
        Worlds.use(w.level(), w.player(), NODE);
        assertEquals("An extraction is already running on this node.", Worlds.lastMessage(w.player()));
        // A shell with no core within 3 blocks does nothing.
        BlockPos lone = NODE.offset(10, 0, 0);
        Worlds.place(w.level(), lone, ModBlocks.OVERWORLD_NODE_SHELL);
        // Counts the messages so the test can show that the lone shell sends none.
        int shown = w.player().messages.size();
        Worlds.use(w.level(), w.player(), lone);
        assertEquals(shown, w.player().messages.size());
    }

    @Test
    void noPlayerNearForTheGraceAbandonsWithFullCooldownShownOnShells() {
        // FINITE respawn mode is set before the start of this session.
        ModConfig.get().nodeRespawnMode = ModConfig.NodeRespawnMode.FINITE;
        Worlds.use(w.level(), w.player(), NODE);
        w.tick(150);
        w.player().moveTo(0.5, 64, 14.5, 0, 0); // 9 blocks from the node centre: out of range 8
        // The player has left range for 100 ticks and the session is still running; the next tick
        // abandons it.
        w.tick(100);
        assertTrue(node().isRpgActive());
        w.tick(1);
        assertFalse(node().isRpgActive());
        assertEquals(NodeState.COOLDOWN, node().getNodeState());
        assertEquals(w.level().getGameTime() + 12_000, node().getCooldownUntil());
        // A click on a shell shows the time left: 12 000 ticks at 20 per second is 600 s, shown as
        // 10m 0s; the core's own message leaves the time out.
        Worlds.use(w.level(), w.player(), NODE.offset(1, 0, 0));
        assertEquals("Overworld Node: Cooling down | Ready in 10m 0s", Worlds.lastMessage(w.player()));
        Worlds.use(w.level(), w.player(), NODE);
        assertEquals("Overworld Node: Cooling down", Worlds.lastMessage(w.player()));
    }

    @Test
    void cancelOrForfeitEndsTheRpgSession() {
        Worlds.use(w.level(), w.player(), NODE);
        w.tick(150);
        node().cancelExtraction(w.level());
        assertFalse(node().isRpgActive());
        // Cancelling leaves the depth at 0 and the node PRISTINE, even 100 ticks on.
        w.tick(100);
        assertEquals(0, node().getExtractionDepth());
        assertEquals(NodeState.PRISTINE, node().getNodeState());
        Worlds.use(w.level(), w.player(), NODE);
        w.tick(150);
        // Forfeiting instead puts the node into cooldown.
        node().forfeitExtraction(w.level());
        assertFalse(node().isRpgActive());
        assertEquals(NodeState.COOLDOWN, node().getNodeState());
    }

    @Test
    void switchingRpgModeOffPausesTheExtraction() {
        Worlds.use(w.level(), w.player(), NODE);
        w.tick(200);
        ModConfig.get().rpgMode = false;
        w.player().moveTo(100, 64, 100, 0, 0);
        // With RPG mode off, 500 ticks with the player far away neither abandon the session nor
        // add depth, which stays at 2.
        w.tick(500);
        assertTrue(node().isRpgActive());
        assertEquals(2, node().getExtractionDepth());
        ModConfig.get().rpgMode = true;
        // Back within 8 blocks of the node, with RPG mode on, 100 more ticks add one depth.
        w.player().moveTo(0.5, 64, 0.5, 0, 0);
        w.tick(100);
        assertEquals(3, node().getExtractionDepth());
    }

    @Test
    void hazardItemsDoNoHarmInRpgMode() {
        w.player().addItem(new ItemStack(ModItems.RAW_MINERAL_CONVERGENCE));
        // One hazard item is in the inventory and the other is dropped beside the player.
        Block.popResource(w.level(), new BlockPos(1, 64, 0), new ItemStack(ModItems.RAW_THERMAL_FLUX));
        float health = w.player().getHealth();
        w.tick(40);
        assertEquals(health, w.player().getHealth());
        ModConfig.get().rpgMode = false;
        w.tick(40);
        // The same items hurt the player once RPG mode is off.
        assertTrue(w.player().getHealth() < health);
    }
}
