// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.level.block.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** The furnace; the mod reads only its fuel burn times. */
public abstract class AbstractFurnaceBlockEntity {
    private AbstractFurnaceBlockEntity() {}

    /** Burn ticks of the common fuels, as the game gives them. */
    public static Map<Item, Integer> getFuel() {
        Map<Item, Integer> fuel = new LinkedHashMap<>();
        fuel.put(Items.LAVA_BUCKET, 20000);
        fuel.put(Items.COAL_BLOCK, 16000);
        fuel.put(Items.BLAZE_ROD, 2400);
        fuel.put(Items.COAL, 1600);
        fuel.put(Items.CHARCOAL, 1600);
        fuel.put(Items.OAK_LOG, 300);
        fuel.put(Items.OAK_PLANKS, 300);
        fuel.put(Items.STICK, 100);
        return fuel;
    }
}
