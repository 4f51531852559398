/*
 * Checks the raw hazard items' damage aura, both when carried and when dropped. It also covers the
 * hazmat handler: receiving a hazard, channelling it into a player's empty container, refusing
 * others, interruption, and keeping progress across a save. Container click-out and tooltips, and
 * the timed hazard spill, are checked as well. Helpers build zombies, extra players, containers
 * with custom data and handler blocks; tests then tick the world and compare health values and the
 * last chat message. Each save round-trip uses saveWithoutMetadata, removes and re-places the
 * block, then calls loadWithComponents on the fresh block entity.
 */
package com.midadex.ommoran_extraction.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.ommoran_extraction.ModConfig;
import com.midadex.ommoran_extraction.Worlds;
import com.midadex.ommoran_extraction.block.HazmatHandlerBlock;
import com.midadex.ommoran_extraction.block.entity.HazmatHandlerBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlocks;
import com.midadex.ommoran_extraction.registry.ModItems;

import example.ExampleHost;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Raw hazard items' aura, the hazmat handler's channel, the containers and the hazard spill. */
class HazmatTest {
    /**
     * Messages are compared by exact equality, so any wording change breaks these tests.
     */
    private static final String STARTED = "Channelling... stay within 4 blocks of the handler.";
    private static final String INTERRUPTED = "Channelling interrupted.";

    /**
     * Spawns at y=64 with zero rotation; a zombie starts at 20 health, the baseline for the damage
     * checks.
     */
    private static Zombie zombie(Level level, double x, double z) {
        Zombie z0 = EntityType.ZOMBIE.create(level);
        z0.moveTo(x, 64, z, 0, 0);
        level.addFreshEntity(z0);
        return z0;
    }

    /**
     * Adds another server player at the given x on the z=0.5 row.
     */
    private static ServerPlayer join(ExampleHost.World w, double x) {
        ServerPlayer p = new ServerPlayer(w.server(), w.level());
        p.moveTo(x, 64, 0.5, 0, 0);
        w.server().getPlayerList().placeNewPlayer(p);
        return p;
    }

    /**
     * Every container carries owner Dev. Source is added only when it is non-null, so
     * container(null) is empty and container("void") counts as full.
     */
    private static ItemStack container(String source) {
        ItemStack s = new ItemStack(ModItems.HAZMAT_CONTAINER);
        CompoundTag tag = new CompoundTag();
        tag.putString("owner", "Dev");
        if (source != null) tag.putString("source", source);
        s.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return s;
    }

    private static List<String> tooltip(ItemStack s) {
        return s.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    /**
     * Places a handler block and returns its block entity through an unchecked cast.
     */
    private static HazmatHandlerBlockEntity handler(ExampleHost.World w, BlockPos pos) {
        Worlds.place(w.level(), pos, ModBlocks.HAZMAT_HANDLER);
        return (HazmatHandlerBlockEntity) w.level().getBlockEntity(pos);
    }

    @Test
    void carriedAuraHurtsCarrierAndNeighboursAndWarnsEvery100Ticks() {
        ExampleHost.World w = Worlds.start();
        w.player().addItem(new ItemStack(ModItems.RAW_THERMAL_FLUX));
        Zombie near = zombie(w.level(), 1.5, 0.5);
        Zombie far = zombie(w.level(), 4.5, 0.5);
        w.tick(100);
        // After 100 ticks the carrier and the zombie at x=1.5 each fall from 20 to 15, the zombie
        // at x=4.5 is untouched, and the carrier receives the warning.
        assertEquals(15f, w.player().getHealth());
        assertEquals(15f, near.getHealth());
        assertEquals(20f, far.getHealth());
        assertEquals("Raw Thermal Flux is hurting everything around it!", Worlds.lastMessage(w.player()));
        // After 199 ticks in total there is still only one message, so the second warning has not
        // arrived yet.
        w.tick(99);
        assertEquals(1, w.player().messages.size());

        // With RPG mode on, 40 more ticks take the near zombie from 15 to 11. The finally block
        // resets the shared config even if the assertion fails.
        ModConfig.get().rpgMode = true;
        try {
            w.tick(40);
            assertEquals(11f, near.getHealth());
        } finally {
            Worlds.resetConfig();
        }
    }

    @Test
    void droppedAuraHurtsWithinFiveBlocksOncePerItem() {
        ExampleHost.World w = Worlds.start();
        // The second player stands 5 blocks from the item (8.5 against 3.5) and is hurt and
        // warned. The main player, 5.5 blocks away, is neither, so a distance of exactly 5 still
        // counts. The zombie at 12.5 is 4 blocks away.
        ServerPlayer other = join(w, 3.5);
        ItemEntity item = new ItemEntity(w.level(), 8.5, 64, 0.5, new ItemStack(ModItems.RAW_MINERAL_CONVERGENCE));
        w.level().addFreshEntity(item);
        Zombie near = zombie(w.level(), 12.5, 0.5);
        w.tick(100);
        assertEquals(15f, near.getHealth());
        assertEquals(15f, other.getHealth());
        assertEquals(20f, w.player().getHealth(), "5.5 blocks away");
        assertEquals("Raw Precious Slag is hurting everything around it!", Worlds.lastMessage(other));
        assertTrue(w.player().messages.isEmpty());

        // Items beyond 64 blocks of every player do nothing.
        item.setPos(80.5, 64, 0.5);
        // Item and zombie move to x=80.5, more than 64 blocks from both players, and after 40
        // ticks the zombie is still at 15.
        near.moveTo(80.5, 64, 1.5, 0, 0);
        w.tick(40);
        assertEquals(15f, near.getHealth());
    }

    @Test
    void channelFillsTheFirstEmptyContainerAndSurvivesASave() {
        ExampleHost.World w = Worlds.start();
        BlockPos pos = new BlockPos(2, 64, 0);
        HazmatHandlerBlockEntity be = handler(w, pos);
        // The handler takes one raw item and refuses a second while holding. It sets HOLDING, and
        // receiving the item also raises a threat wave and messages a nearby player.
        assertTrue(be.receiveHazmat(new ItemStack(ModItems.RAW_VOID_CRYSTAL), w.level(), pos));
        assertFalse(be.receiveHazmat(new ItemStack(ModItems.RAW_THERMAL_FLUX), w.level(), pos));
        assertTrue(w.level().getBlockState(pos).getValue(HazmatHandlerBlock.HOLDING));
        assertTrue(w.level().getAllEntities().stream().anyMatch(e -> e instanceof Mob), "a threat wave");
        assertTrue(w.player().messages.stream().anyMatch(m -> m.text().getString().startsWith("A hazmat handler nearby")));

        // Empty containers go in slots 0 and 5; the channel must fill slot 0, the first one, and
        // leave slot 5 empty.
        w.player().getInventory().setItem(0, container(null));
        w.player().getInventory().setItem(5, container(null));
        Worlds.use(w.level(), w.player(), pos);
        assertEquals(STARTED, Worlds.lastMessage(w.player()));
        // 30 of the 60 channel ticks pass before the save.
        w.tick(30);

        // Reload the handler mid-channel: held item, progress and channeler are kept.
        CompoundTag saved = be.saveWithoutMetadata(w.level().registryAccess());
        // Removing and re-placing the block gives a fresh block entity, which is then loaded from
        // the saved tag.
        w.level().removeBlock(pos, false);
        be = handler(w, pos);
        be.loadWithComponents(saved, w.level().registryAccess());
        // Slot 1 holds no container, so the right-click reports status instead of channelling; the
        // status shows the held item and 30 / 60 progress.
        w.player().getInventory().selected = 1;
        Worlds.use(w.level(), w.player(), pos);
        assertEquals("The hazmat handler holds Raw Void Crystal. Channelling: 30 / 60 ticks", Worlds.lastMessage(w.player()));

        // The remaining 30 ticks finish the channel for the original channeler after the reload.
        w.tick(30);
        assertEquals("The resource is sealed in your hazmat container.", Worlds.lastMessage(w.player()));
        assertEquals(List.of("Hazmat Container", "Holds: Raw Void Crystal"), tooltip(w.player().getInventory().getItem(0)));
        assertFalse(HazmatContainerItem.isFull(w.player().getInventory().getItem(5)));
        assertFalse(w.level().getBlockState(pos).getValue(HazmatHandlerBlock.HOLDING));
        // With the item gone, a further right-click reports an empty handler.
        Worlds.use(w.level(), w.player(), pos);
        assertEquals("The hazmat handler is empty.", Worlds.lastMessage(w.player()));
    }

    @Test
    void channelIsRefusedToOthersAndInterrupted() {
        ExampleHost.World w = Worlds.start();
        BlockPos pos = new BlockPos(2, 64, 0);
        HazmatHandlerBlockEntity be = handler(w, pos);
        be.receiveHazmat(new ItemStack(ModItems.RAW_THERMAL_FLUX), w.level(), pos);
        ServerPlayer other = join(w, 3.5);
        // A full container is refused before any channel starts.
        other.getInventory().setItem(0, container("void"));
        Worlds.use(w.level(), other, pos);
        assertEquals("This hazmat container is already full.", Worlds.lastMessage(other));
        other.getInventory().setItem(0, container(null));
        w.player().getInventory().setItem(0, container(null));

        // The main player starts channelling, and the other player's attempt is then refused as
        // taken.
        Worlds.use(w.level(), w.player(), pos);
        Worlds.use(w.level(), other, pos);
        assertEquals("Someone else is already channelling this handler.", Worlds.lastMessage(other));
        w.tick(10);
        // x=7.5 is 5 blocks from the handler's centre at 2.5, beyond the 4-block limit in the
        // start message, so the channel breaks on the next tick.
        w.player().moveTo(7.5, 64, 0.5, 0, 0);
        w.tick(1);
        assertEquals(INTERRUPTED, Worlds.lastMessage(w.player()));

        Worlds.use(w.level(), other, pos);
        // The other player now channels; 20 magic damage ends the channel on the following tick.
        other.hurt(w.level().damageSources().magic(), 20f);
        w.tick(1);
        assertEquals(INTERRUPTED, Worlds.lastMessage(other));

        // A third player starts channelling and is then removed from the player list. After 70
        // ticks, more than the 60 a channel needs, the player's last message is still the start
        // text, and the handler still holds the thermal item.
        ServerPlayer third = join(w, 2.5);
        third.getInventory().setItem(0, container(null));
        Worlds.use(w.level(), third, pos);
        w.server().getPlayerList().remove(third);
        w.tick(70);
        assertEquals(STARTED, Worlds.lastMessage(third));
        w.player().getInventory().selected = 1;
        Worlds.use(w.level(), w.player(), pos);
        assertEquals("The hazmat handler holds Raw Thermal Flux. Right-click with a hazmat container to collect it.",
                Worlds.lastMessage(w.player()));
    }

    @Test
    void containerClickOutAndTooltips() {
        ExampleHost.World w = Worlds.start();
        w.player().getInventory().setItem(3, container("thermal"));
        // A slot over inventory index 3 and an array-backed SlotAccess for the cursor let
        // overrideOtherStackedOnMe be called directly.
        Slot slot = new Slot(w.player().getInventory(), 3, 0, 0);
        ItemStack[] cursor = {ItemStack.EMPTY};
        SlotAccess carried = new SlotAccess() {
            @Override public ItemStack get() { return cursor[0]; }
            @Override public boolean set(ItemStack s) { cursor[0] = s; return true; }
        };
        // Clicking with stone is not handled by the container. Clicking with an empty cursor moves
        // the stored raw item onto the cursor.
        assertFalse(slot.getItem().overrideOtherStackedOnMe(new ItemStack(Items.STONE), slot, ClickAction.PRIMARY, w.player(), carried));
        assertTrue(slot.getItem().overrideOtherStackedOnMe(ItemStack.EMPTY, slot, ClickAction.PRIMARY, w.player(), carried));
        assertEquals(ModItems.RAW_THERMAL_FLUX, cursor[0].getItem());
        // Afterwards the custom data keeps owner but loses source, so the tooltip reads Empty
        // again.
        CompoundTag left = slot.getItem().get(DataComponents.CUSTOM_DATA).copyTag();
        assertTrue(left.getString("owner").equals("Dev") && !left.contains("source"));
        assertEquals(List.of("Hazmat Container", "Empty"), tooltip(slot.getItem()));
    }

    @Test
    void spillPulsesAndRemovesItselfAfter6000TicksAcrossASave() {
        ExampleHost.World w = Worlds.start();
        BlockPos pos = new BlockPos(20, 64, 0);
        Worlds.place(w.level(), pos, ModBlocks.HAZARD_SPILL);
        // The zombie at 23.5 is 3 blocks from the spill's centre at 20.5, and the one at 25.5 is 5
        // blocks away.
        Zombie near = zombie(w.level(), 23.5, 0.5);
        Zombie far = zombie(w.level(), 25.5, 0.5);
        // No damage after 19 ticks. By tick 40 the near zombie is at 16 and the far zombie is
        // untouched.
        w.tick(19);
        assertEquals(20f, near.getHealth());
        w.tick(21);
        assertEquals(16f, near.getHealth());
        assertEquals(20f, far.getHealth());
        w.tick(60);

        // The spill has run 100 ticks when it is saved.
        CompoundTag saved = w.level().getBlockEntity(pos).saveWithoutMetadata(w.level().registryAccess());
        w.level().removeBlock(pos, false);
        Worlds.place(w.level(), pos, ModBlocks.HAZARD_SPILL);
        w.level().getBlockEntity(pos).loadWithComponents(saved, w.level().registryAccess());
        // 5899 more ticks (5999 in total) leave the spill in place, and the 6000th tick removes
        // it, so the elapsed time survives the reload.
        w.tick(5899);
        assertTrue(w.level().getBlockState(pos).is(ModBlocks.HAZARD_SPILL));
        w.tick(1);
        assertTrue(w.level().isEmptyBlock(pos));
    }
}
