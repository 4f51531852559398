package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Storage for the Resource Locker: 27 slots, opened by players as a plain three-row chest and
 * filled by extractors through {@link #receiveItem}.
 */
public class ResourceLockerBlockEntity extends BlockEntity implements Container, MenuProvider {

    /** Three chest rows of nine. The network monitor assumes this size. */
    private static final int SLOTS = 27;

    private NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);

    public ResourceLockerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RESOURCE_LOCKER, pos, state);
    }

    // ── Loot intake ───────────────────────────────────────────────────────────

    /**
     * Stores as much of {@code stack} as fits and shrinks it by what was taken. Equal stacks
     * (same item and components) are topped up first, then empty slots are filled.
     *
     * @return {@code true} if all of the stack was taken, leaving it empty.
     */
    public boolean receiveItem(ItemStack stack) {
        if (stack.isEmpty()) return true;
        boolean changed = false;

        // ── Merge into equal stacks ─────────────────────────────────────────
        for (int i = 0; i < SLOTS && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (slot.isEmpty() || !ItemStack.isSameItemSameComponents(slot, stack)) continue;
            int space = slot.getMaxStackSize() - slot.getCount();
            if (space <= 0) continue;
            int take = Math.min(space, stack.getCount());
            slot.grow(take);
            stack.shrink(take);
            changed = true;
        }

        // ── Fill empty slots ────────────────────────────────────────────────
        for (int i = 0; i < SLOTS && !stack.isEmpty(); i++) {
            if (!items.get(i).isEmpty()) continue;
            // A stack above its own maximum is split over several slots.
            int take = Math.min(stack.getMaxStackSize(), stack.getCount());
            items.set(i, stack.copyWithCount(take));
            stack.shrink(take);
            changed = true;
        }

        if (changed) setChanged();
        return stack.isEmpty();
    }

    // ── Container ─────────────────────────────────────────────────────────────

    @Override public int getContainerSize()                          { return SLOTS; }
    @Override public boolean isEmpty()                               { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot)                     { return slot >= 0 && slot < SLOTS ? items.get(slot) : ItemStack.EMPTY; }
    @Override public ItemStack removeItem(int slot, int amount)      { ItemStack taken = ContainerHelper.removeItem(items, slot, amount); if (!taken.isEmpty()) setChanged(); return taken; }
    @Override public ItemStack removeItemNoUpdate(int slot)          { return ContainerHelper.takeItem(items, slot); }
    @Override public void setItem(int slot, ItemStack stack)         { if (slot >= 0 && slot < SLOTS) { items.set(slot, stack); setChanged(); } }
    @Override public void clearContent()                             { items.replaceAll(s -> ItemStack.EMPTY); setChanged(); }

    @Override public boolean stillValid(Player player)               { return true; }

    // ── Menu ──────────────────────────────────────────────────────────────────

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.ommoran_extraction.resource_locker");
    }

    /** Opens the locker as the game's plain 27-slot chest menu. */
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return ChestMenu.threeRows(id, inventory, this);
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A fresh list, so slots missing from the tag load as empty.
        items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
    }
}
