package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Combustion Generator — converts fuel items to FE.
 *
 * Burn rate: 4 FE per burn tick
 * Capacity:  8 000 FE
 * Fuel slot: any item recognised by {@link AbstractFurnaceBlockEntity#getFuel()}
 *            (coal, wood, blaze rod, lava bucket, etc.)
 *
 * NBT keys added by this class:
 *   "burnTicksRemaining" — ticks remaining on the current fuel item
 *   "fuelSlot"           — serialised fuel ItemStack (absent when empty)
 */
public class CombustionGeneratorBlockEntity extends GeneratorBlockEntity implements Container {

    /**
     * With 4 FE per burn tick, filling from empty takes 2000 burn ticks.
     */
    public static final int MAX_COMBUSTION_ENERGY = 8_000;
    /** FE added to {@link GeneratorBlockEntity#storedEnergy} each burn tick. */
    private static final int ENERGY_PER_BURN_TICK = 4;

    /** The single fuel slot. */
    private ItemStack fuelSlot = ItemStack.EMPTY;
    /** Remaining burn ticks for the currently-consumed fuel item. */
    private int burnTicksRemaining = 0;

    public CombustionGeneratorBlockEntity(BlockPos pos, BlockState blockState) {
        this(ModBlockEntities.COMBUSTION_GENERATOR, pos, blockState);
    }

    /**
     * Subclasses pass their own BlockEntityType here and reuse the fuel and energy logic.
     */
    protected CombustionGeneratorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }

    // -------------------------------------------------------------------------
    // GeneratorBlockEntity contract
    // -------------------------------------------------------------------------

    @Override
    public int getMaxEnergy() {
        return MAX_COMBUSTION_ENERGY;
    }

    // -------------------------------------------------------------------------
    // Server tick
    // -------------------------------------------------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                   CombustionGeneratorBlockEntity be) {
        // Consume next fuel item when idle and there is room for energy
        if (be.burnTicksRemaining <= 0
                && be.storedEnergy < be.getMaxEnergy()
                && !be.fuelSlot.isEmpty()) {
            // A new item is taken only when the last burn has ended and storage is below max. A
            // full generator keeps its fuel in the slot instead of burning it.
            int burnTime = getBurnTime(be.fuelSlot);
            // An item with no burn time stays in the slot untouched, and the generator stays idle
            // until it is removed.
            if (burnTime > 0) {
                ItemStack remainder = be.fuelSlot.getCraftingRemainingItem();
                be.fuelSlot.shrink(1);
                // As in a furnace, a used-up fuel with a container, such as a lava bucket, leaves
                // the container in the slot.
                if (be.fuelSlot.isEmpty()) be.fuelSlot = remainder;
                be.burnTicksRemaining = burnTime;
                be.setChanged();
            }
        }

        // Tick down and emit FE
        if (be.burnTicksRemaining > 0) {
            // One burn tick yields 4 FE. For example, coal's 1600 burn ticks give 6400 FE.
            be.burnTicksRemaining--;
            be.addEnergy(ENERGY_PER_BURN_TICK);
        }

        // Sync ACTIVE blockstate when burning state changes
        boolean isActive = be.burnTicksRemaining > 0;
        // The block is written only when ACTIVE differs, so a steady burn causes no block update
        // each tick. UPDATE_ALL notifies neighbours and sends the change to clients.
        if (state.hasProperty(GeneratorBlock.ACTIVE) && state.getValue(GeneratorBlock.ACTIVE) != isActive) {
            level.setBlock(pos, state.setValue(GeneratorBlock.ACTIVE, isActive), Block.UPDATE_ALL);
        }
    }

    // -------------------------------------------------------------------------
    // Fuel management
    // -------------------------------------------------------------------------

    /**
     * Attempts to insert from a held stack into the fuel slot.
     * Accepts items with a non-zero burn time; merges if the slot already holds the same item.
     *
     * @return {@code true} if at least one item was accepted.
     */
    public boolean insertFuel(ItemStack stack) {
        // This rejects empty stacks and non-fuel items, because getBurnTime returns 0 for both.
        if (getBurnTime(stack) <= 0) return false;
        if (fuelSlot.isEmpty()) {
            // The whole held stack moves into the slot and the caller's stack is left at count 0.
            fuelSlot = stack.copyWithCount(stack.getCount());
            stack.setCount(0);
            setChanged();
            return true;
        }
        // Merging needs the same item and components. Any excess stays in the caller's stack: with
        // 60 of 64 in the slot and 10 held, 4 move and 6 remain.
        if (ItemStack.isSameItemSameComponents(fuelSlot, stack)
                && fuelSlot.getCount() < fuelSlot.getMaxStackSize()) {
            int space = fuelSlot.getMaxStackSize() - fuelSlot.getCount();
            int take  = Math.min(space, stack.getCount());
            fuelSlot.grow(take);
            stack.shrink(take);
            setChanged();
            // Both space and the held count are positive here, so take is at least 1.
            return take > 0;
        }
        return false;
    }

    public ItemStack getFuelSlot() {
        return fuelSlot;
    }

    public int getBurnTicksRemaining() {
        return burnTicksRemaining;
    }

    @Override
    public int getEnergyInputRate() {
        // This reports the burn rate whenever burning, even if storage is already full.
        return burnTicksRemaining > 0 ? ENERGY_PER_BURN_TICK : 0;
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private static int getBurnTime(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        // Items missing from the vanilla fuel map count as 0 burn ticks.
        return AbstractFurnaceBlockEntity.getFuel().getOrDefault(stack.getItem(), 0);
    }

    // -------------------------------------------------------------------------
    // Container implementation
    // -------------------------------------------------------------------------

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return fuelSlot.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        // Any index other than 0 reads as empty.
        return slot == 0 ? fuelSlot : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        if (slot != 0 || fuelSlot.isEmpty()) return ItemStack.EMPTY;
        // split takes up to amount and leaves the rest in the slot.
        ItemStack taken = fuelSlot.split(amount);
        // A fully drained stack is replaced with ItemStack.EMPTY.
        if (fuelSlot.isEmpty()) fuelSlot = ItemStack.EMPTY;
        setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        if (slot != 0) return ItemStack.EMPTY;
        // The live stack is handed over without setChanged, as the no-update contract expects.
        ItemStack result = fuelSlot;
        fuelSlot = ItemStack.EMPTY;
        return result;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot != 0) return;
        // This stores the stack without a burn-time check. canPlaceItem is the filter for
        // automated insertion.
        fuelSlot = stack;
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return slot == 0 && getBurnTime(stack) > 0;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void clearContent() {
        fuelSlot = ItemStack.EMPTY;
        setChanged();
    }

    /** Spills the fuel slot into the world at the given position. */
    public void dropContents(Level level, BlockPos pos) {
        // This drops every slot the Container reports, which here is only the fuel slot.
        Containers.dropContents(level, pos, this);
    }

    // -------------------------------------------------------------------------
    // NBT
    // -------------------------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("burnTicksRemaining", burnTicksRemaining);
        // An empty slot writes no key.
        if (!fuelSlot.isEmpty()) {
            tag.put("fuelSlot", fuelSlot.save(registries));
        }
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0, meaning nothing is burning.
        burnTicksRemaining = tag.getInt("burnTicksRemaining");
        if (tag.contains("fuelSlot")) {
            fuelSlot = ItemStack.parseOptional(registries, tag.getCompound("fuelSlot"));
        }
    }
}
