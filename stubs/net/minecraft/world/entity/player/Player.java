// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player. The messages it is shown are kept, in order. */
public abstract class Player extends LivingEntity {
    /** A message shown to the player; overlay means the action bar. */
    public record Message(Component text, boolean overlay) {}

    public final List<Message> messages = new ArrayList<>();
    public AbstractContainerMenu containerMenu;
    private final Inventory inventory = new Inventory(this);
    private int containerCounter;

    protected Player(Level level) { super(EntityType.PLAYER, level); }

    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.getSelected(); }
    public boolean addItem(ItemStack stack) { return inventory.add(stack); }

    public void displayClientMessage(Component text, boolean overlay) { messages.add(new Message(text, overlay)); }
    public void sendSystemMessage(Component text) { messages.add(new Message(text, false)); }

    /** Throws the stack out in front of the player. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack.copy());
        level().addFreshEntity(entity);
        return entity;
    }

    /** Opens the provider's menu. */
    public void openMenu(MenuProvider provider) {
        containerMenu = provider.createMenu(++containerCounter, inventory, this);
    }
}
