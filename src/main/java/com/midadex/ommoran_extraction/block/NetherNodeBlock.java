/*
 * The Nether extraction-node block. It is built with fixed basalt-sounding properties and creates
 * an ExtractionNodeBlockEntity tagged with the THERMAL school under the shared EXTRACTION_NODE
 * type. It supplies soul-fire and lava particles for the idle and active states. The tooltip adds
 * one gold yields line after the base node tooltip.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.ExtractionNodeBlockEntity;
import com.midadex.ommoran_extraction.extraction.DimensionSchool;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Node behaviour, such as when idle or active particles are drawn, lives in
 * AbstractExtractionNodeBlock; this class chooses properties, school, entity type and effects.
 */
public class NetherNodeBlock extends AbstractExtractionNodeBlock {

    /**
     * The decoded properties p are ignored; the codec always builds the block with the properties
     * fixed in the no-argument constructor.
     */
    public static final MapCodec<NetherNodeBlock> CODEC =
        simpleCodec(p -> new NetherNodeBlock());
    @Override
    public MapCodec<NetherNodeBlock> codec() { return CODEC; }

    public NetherNodeBlock() {
        super(BlockBehaviour.Properties.of()
            .strength(10.0f, 100.0f)
            .sound(SoundType.BASALT)
            .lightLevel(AbstractExtractionNodeBlock::getLightLevel)
            .noOcclusion().requiresCorrectToolForDrops());
    }

    /**
     * The school passed here is the only difference from the Overworld node's entity; both use the
     * same entity class.
     */
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ExtractionNodeBlockEntity(pos, state, DimensionSchool.THERMAL);
    }

    /**
     * Returns the same EXTRACTION_NODE type as the Overworld node, so the one type must be valid
     * for both blocks.
     */
    @Override protected BlockEntityType<? extends ExtractionNodeBlockEntity> getBlockEntityType() {
        return ModBlockEntities.EXTRACTION_NODE;
    }

    @Override
    protected void spawnIdleParticles(Level level, BlockPos pos, RandomSource random) {
        addParticle(level, pos, random, ParticleTypes.SOUL_FIRE_FLAME, 0.5, 0.7, 0.0, 0.02, 0.0);
        // A soul particle is added on roughly one idle call in four.
        if (random.nextInt(4) == 0)
            addParticle(level, pos, random, ParticleTypes.SOUL, 0.3, 0.5, 0.0, 0.01, 0.01);
    }

    @Override
    protected void spawnActiveParticles(Level level, BlockPos pos, RandomSource random) {
        addParticle(level, pos, random, ParticleTypes.SOUL_FIRE_FLAME, 0.8, 1.0, 0.0, 0.06, 0.0);
        // The lava particle's sideways terms vary between -0.025 and just under 0.025, with a
        // fixed 0.1 middle term.
        addParticle(level, pos, random, ParticleTypes.LAVA, 0.5, 0.5,
            (random.nextDouble() - 0.5) * 0.05, 0.1, (random.nextDouble() - 0.5) * 0.05);
    }

    // ── Tooltip ───────────────────────────────────────────────────────
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltip, TooltipFlag type) {
        // The base lines come first, so the gold yields line always appears last.
        super.appendHoverText(stack, context, tooltip, type);
        tooltip.add(Component.translatable("tooltip.ommoran_extraction.nether_node_yields")
            .withStyle(ChatFormatting.GOLD));
    }
}
