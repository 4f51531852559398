/*
 * Models a container whose fill state lives entirely in the stack's custom data under the "source"
 * string key; a missing or empty key means empty. isFull reads that key for other code, the click
 * override turns a filled container back into the matching raw material, and the tooltip reports
 * the same key. Each reader works on a copy of the tag, so the stored data changes only through
 * the stack.set call in the click handler.
 */
package com.midadex.ommoran_extraction.item;

import com.midadex.ommoran_extraction.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

/**
 * Hazmat Container — holds one source material, stored as "source" in its custom data.
 * Clicking a full container with an empty cursor takes the raw material out and empties it.
 */
public class HazmatContainerItem extends Item {

    public HazmatContainerItem(Properties pProperties) {
        super(pProperties);
    }

    /**
     * Returns false both when the stack has no custom data at all and when the "source" key is
     * absent or blank.
     */
    public static boolean isFull(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return false;
        String source = data.copyTag().getString("source");
        return !source.isEmpty();
    }

    @Override
    public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot,
                                            ClickAction clickAction, Player player, SlotAccess slotAccess) {
        // Only an empty cursor triggers extraction; any held stack falls through to the default
        // stacking behaviour at the end.
        if (other.isEmpty()) {
            CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            if (data != null) {
                CompoundTag tag = data.copyTag();
                String source = tag.getString("source");
                if (!source.isEmpty()) {
                    // Maps the stored source to its raw item and places it on the cursor through
                    // slotAccess, e.g. source "void" puts one RAW_VOID_CRYSTAL there.
                    switch (source) {
                        case "thermal" -> slotAccess.set(new ItemStack(ModItems.RAW_THERMAL_FLUX));
                        case "void" -> slotAccess.set(new ItemStack(ModItems.RAW_VOID_CRYSTAL));
                        case "mineral" -> slotAccess.set(new ItemStack(ModItems.RAW_MINERAL_CONVERGENCE));
                    }
                    // update returns new data rather than changing the stack, so the result must
                    // be set back; returning true then stops the default click handling.
                    CustomData newData = data.update(t -> t.remove("source"));
                    stack.set(DataComponents.CUSTOM_DATA, newData);
                    return true;
                }
            }
        }
        return super.overrideOtherStackedOnMe(stack, other, slot, clickAction, player, slotAccess);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data != null) {
            String source = data.copyTag().getString("source");
            if (!source.isEmpty()) {
                // The source is appended to a translation key prefix, so source "thermal" resolves
                // to message.ommoran_extraction.source_thermal inside the holding line.
                tooltipComponents.add(Component.translatable("message.ommoran_extraction.hazmat_container_holding", Component.translatable("message.ommoran_extraction.source_" + source)).withStyle(ChatFormatting.GOLD));
                return;
            }
        }
        tooltipComponents.add(Component.translatable("message.ommoran_extraction.hazmat_container_empty").withStyle(ChatFormatting.GRAY));
    }
}
