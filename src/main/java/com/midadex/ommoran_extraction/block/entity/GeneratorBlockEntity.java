/*
 * Keeps one energy counter for a generator block. Hand cranking fills it and drainEnergy empties
 * it, and each server tick copies whether any energy is left into the block's ACTIVE property. The
 * counter is saved to NBT under storedEnergy, and the same tag is reused as the client update
 * payload, so a crank that calls sendBlockUpdated pushes the new value to clients. Subclasses add
 * energy through addEnergy and can raise the cap by overriding getMaxEnergy.
 */
package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class GeneratorBlockEntity extends BlockEntity {

    private static final int MAX_ENERGY = 2000;
    private static final int HAND_CRANK_GAIN = 200;

    /**
     * Raised only through Math.min against getMaxEnergy, so cranking and addEnergy both respect
     * the cap; protected so subclass ticks can read it.
     */
    protected int storedEnergy = 0;

    public GeneratorBlockEntity(BlockPos pos, BlockState state) {
        this(ModBlockEntities.GENERATOR, pos, state);
    }

    protected GeneratorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // ---- Ticking (server-only) ----

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  GeneratorBlockEntity be) {
        boolean shouldBeActive = be.storedEnergy > 0;
        // The block state is written only when the flag disagrees, so an unchanged generator
        // causes no block update each tick.
        if (state.getValue(GeneratorBlock.ACTIVE) != shouldBeActive) {
            level.setBlock(pos, state.setValue(GeneratorBlock.ACTIVE, shouldBeActive), Block.UPDATE_ALL);
        }
    }

    // ---- Hand-crank ----

    public void handCrank() {
        // The cap comes from the overridable getMaxEnergy; for example, 1900 stored plus 200 gives
        // min(2100, 2000) = 2000 here.
        storedEnergy = Math.min(storedEnergy + HAND_CRANK_GAIN, getMaxEnergy());
        setChanged();
        if (level != null) {
            // Passing the same old and new state only triggers a client resend, which goes through
            // getUpdatePacket and carries storedEnergy.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    // ---- Energy output ----

    /**
     * Drains up to {@code requested} energy units. Returns the actual amount extracted.
     */
    public int drainEnergy(int requested) {
        // For example, 150 stored with 500 requested returns 150 and leaves 0; nothing is marked
        // dirty when zero is taken.
        int taken = Math.min(storedEnergy, requested);
        storedEnergy -= taken;
        if (taken > 0) setChanged();
        return taken;
    }

    /** Raw energy units stored. */
    public int getStoredEnergy() {
        return storedEnergy;
    }

    public int getMaxEnergy() {
        return MAX_ENERGY;
    }

    /**
     * Units that arrive automatically each tick from non-hand-crank sources.
     * Hand-crank-only generators return 0.
     */
    public int getEnergyInputRate() {
        return 0;
    }

    // ---- Internal energy management (used by specialized subclasses) ----

    protected void addEnergy(int amount) {
        // Only marks the entity dirty; unlike handCrank it sends no client update itself.
        storedEnergy = Math.min(storedEnergy + amount, getMaxEnergy());
        setChanged();
    }

    // ---- NBT serialisation ----

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("storedEnergy", storedEnergy);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without the key reads as 0, giving an empty generator.
        storedEnergy = tag.getInt("storedEnergy");
    }

    // ---- Client sync ----

    @Nullable
    public ClientboundBlockEntityDataPacket toUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // A full save without id or position metadata, so the client receives storedEnergy through
        // loadAdditional.
        return saveWithoutMetadata(registries);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return toUpdatePacket();
    }
}
