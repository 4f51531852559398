// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

/** The chest menu: rows of nine container slots over the player's inventory. */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    private ChestMenu(int id, Container container, int rows) {
        super(id);
        if (container.getContainerSize() < rows * 9) throw new IllegalArgumentException("Container too small for " + rows + " rows");
        this.container = container; this.rows = rows;
    }

    public static ChestMenu threeRows(int id, Inventory playerInventory, Container container) {
        return new ChestMenu(id, container, 3);
    }

    public Container getContainer() { return container; }
    public int getRowCount() { return rows; }
}
