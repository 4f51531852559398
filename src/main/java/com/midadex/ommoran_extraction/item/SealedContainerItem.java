/*
 * Builds a sealed container's tooltip: an optional gray line naming the stored "source" from the
 * stack's custom data, followed by a green info line shown in every case.
 */
package com.midadex.ommoran_extraction.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

public class SealedContainerItem extends Item {
    public SealedContainerItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            CompoundTag tag = customData.copyTag();
            // Missing custom data or an empty source skips only the source line; source "mineral"
            // would use the key message.ommoran_extraction.source_mineral.
            String source = tag.getString("source");
            if (!source.isEmpty()) {
                tooltipComponents.add(Component.translatable("message.ommoran_extraction.sealed_source", Component.translatable("message.ommoran_extraction.source_" + source)).withStyle(ChatFormatting.GRAY));
            }
        }
        tooltipComponents.add(Component.translatable("message.ommoran_extraction.sealed_info").withStyle(ChatFormatting.GREEN));
    }
}
