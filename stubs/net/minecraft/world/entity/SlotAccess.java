// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

/** Read and write access to one slot, such as the cursor. */
public interface SlotAccess {
    ItemStack get();
    boolean set(ItemStack stack);
}
