/*
 * Defines the End extraction node. It is a hard, calcite-sounding, non-occluding block that needs
 * the correct tool to drop, and it glows through the shared ACTIVE light rule. It creates an
 * ExtractionNodeBlockEntity of the CRYO school under the shared EXTRACTION_NODE entity type. Its
 * particles mix snowflakes with portal swirls, denser when ACTIVE, and its tooltip adds an End
 * yield line after the shared heartstone text.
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

public class EndNodeBlock extends AbstractExtractionNodeBlock {

    /**
     * The codec ignores the decoded properties and always builds the fixed-property block, because
     * the constructor takes no arguments.
     */
    public static final MapCodec<EndNodeBlock> CODEC = simpleCodec(p -> new EndNodeBlock());

    @Override
    public MapCodec<EndNodeBlock> codec() {
        return CODEC;
    }

    public EndNodeBlock() {
        // Sets hardness 10 and blast resistance 100. noOcclusion keeps neighbouring faces from
        // being culled behind this block.
        super(BlockBehaviour.Properties.of()
                .strength(10.0f, 100.0f)
                .sound(SoundType.CALCITE)
                .lightLevel(AbstractExtractionNodeBlock::getLightLevel)
                .noOcclusion()
                .requiresCorrectToolForDrops());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every End node entity is created with the CRYO school, which supplies the school id used
        // in its status messages.
        return new ExtractionNodeBlockEntity(pos, state, DimensionSchool.CRYO);
    }

    @Override
    protected BlockEntityType<? extends ExtractionNodeBlockEntity> getBlockEntityType() {
        // This must match the type the entity registers under. Otherwise createTickerHelper
        // returns null in getTicker and the node never ticks.
        return ModBlockEntities.EXTRACTION_NODE;
    }

    @Override
    protected void spawnIdleParticles(Level level, BlockPos pos, RandomSource random) {
        // When idle, each call spawns one slow-rising snowflake. On one call in five it also adds
        // a portal particle with horizontal drift up to ±0.1.
        addParticle(level, pos, random, ParticleTypes.SNOWFLAKE, 0.5, 0.8, 0.0, 0.02, 0.0);
        if (random.nextInt(5) == 0)
            addParticle(level, pos, random, ParticleTypes.PORTAL, 0.6, 0.5,
                    (random.nextDouble() - 0.5) * 0.2, 0.0, (random.nextDouble() - 0.5) * 0.2);
    }

    @Override
    protected void spawnActiveParticles(Level level, BlockPos pos, RandomSource random) {
        // When active, each call spawns both particles, with wider spread, a faster snowflake rise
        // of 0.07 and portal drift up to ±0.15.
        addParticle(level, pos, random, ParticleTypes.SNOWFLAKE, 0.9, 1.1, 0.0, 0.07, 0.0);
        addParticle(level, pos, random, ParticleTypes.PORTAL, 0.7, 0.6,
                (random.nextDouble() - 0.5) * 0.3, 0.02, (random.nextDouble() - 0.5) * 0.3);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                 List<Component> tooltip, TooltipFlag type) {
        // Calling super first keeps the heartstone lines above the End yield line.
        super.appendHoverText(stack, context, tooltip, type);
        tooltip.add(Component.translatable("tooltip.ommoran_extraction.end_node_yields")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
    }
}
