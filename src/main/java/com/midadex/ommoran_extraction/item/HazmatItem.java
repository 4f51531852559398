/*
 * Makes a hazardous item deal periodic magic damage to every living entity near it, whether a
 * player carries it or it lies in the world as a dropped item. Carried stacks go through
 * inventoryTick for each holder, while dropped stacks need tickWorldHazmats to be called on each
 * server tick with the level. Both paths act only every DAMAGE_INTERVAL game ticks and do nothing
 * while the config's rpgMode is on, then share applyAura for damage and notifyPlayer for a chat
 * warning throttled per player through LAST_NOTIFY.
 */
package com.midadex.ommoran_extraction.item;

import com.midadex.ommoran_extraction.ModConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class HazmatItem extends Item {
    /**
     * Both radii are added on every side of an entity's bounding box by AABB.inflate: 1.5 around a
     * holder, 5.0 around a dropped item.
     */
    private static final double INVENTORY_RADIUS = 1.5;
    private static final double ENTITY_RADIUS = 5.0;
    private static final float AURA_DAMAGE = 1.0f;
    /**
     * Measured in game ticks; with 20 the aura fires at world times 0, 20, 40 and so on.
     */
    private static final int DAMAGE_INTERVAL = 20;
    /**
     * Minimum gap in game ticks between two warnings to one player, e.g. a warning at time 200
     * blocks the next until time 300.
     */
    private static final long NOTIFY_COOLDOWN = 100;
    /**
     * Keyed by player UUID and shared by both damage paths, so a single cooldown covers carried
     * and dropped sources alike.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_NOTIFY = new ConcurrentHashMap<>();

    public HazmatItem(Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack pStack, Level pLevel, Entity pEntity, int pSlotId, boolean pIsSelected) {
        if (pLevel.isClientSide) return;
        if (!(pEntity instanceof Player)) return;
        // The modulo check ties each pulse to world time, so all hazmat stacks fire on the same
        // ticks rather than on counters of their own.
        if (pLevel.getGameTime() % DAMAGE_INTERVAL != 0) return;

        if (ModConfig.get().rpgMode) return;

        // The holder's own box lies inside the aura, so the carrying player is hurt as well.
        AABB aura = pEntity.getBoundingBox().inflate(INVENTORY_RADIUS);
        applyAura(pLevel, aura);

        if (pEntity instanceof ServerPlayer player) {
            notifyPlayer(player, pStack, pLevel.getGameTime());
        }
    }

    public static void tickWorldHazmats(ServerLevel level) {
        if (level.getGameTime() % DAMAGE_INTERVAL != 0) return;

        if (ModConfig.get().rpgMode) return;

        Set<Integer> processed = new HashSet<>();

        for (ServerPlayer player : level.players()) {
            // Only items within 64 blocks of some player on each axis are scanned, so drops far
            // from every player never pulse.
            AABB search = player.getBoundingBox().inflate(64);

            List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, search,
                    e -> !e.isRemoved() && e.getItem().getItem() instanceof HazmatItem);

            for (ItemEntity itemEntity : items) {
                // Several players may see the same dropped item; apply its aura once per tick
                if (!processed.add(itemEntity.getId())) continue;

                AABB aura = itemEntity.getBoundingBox().inflate(ENTITY_RADIUS);
                applyAura(level, aura);

                // Warns only players standing inside this item's aura, with the dropped stack as
                // the hover item.
                List<ServerPlayer> nearby = level.getEntitiesOfClass(ServerPlayer.class, aura, p -> !p.isRemoved());
                for (ServerPlayer p : nearby) {
                    notifyPlayer(p, itemEntity.getItem(), level.getGameTime());
                }
            }
        }
    }

    private static void notifyPlayer(ServerPlayer player, ItemStack stack, long gameTime) {
        // A player with no entry defaults to 0, so before game time 100 no warning is sent.
        long last = LAST_NOTIFY.getOrDefault(player.getUUID(), 0L);
        if (gameTime - last < NOTIFY_COOLDOWN) return;
        LAST_NOTIFY.put(player.getUUID(), gameTime);

        // Copies the hover name before styling so the stack's own name component stays unchanged;
        // the SHOW_ITEM hover lets the player inspect the stack.
        MutableComponent hoverable = stack.getHoverName().copy()
                .withStyle(s -> s.withColor(ChatFormatting.YELLOW)
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_ITEM, new HoverEvent.ItemStackInfo(stack))));

        player.sendSystemMessage(
                Component.translatable("message.ommoran_extraction.hazmat_damage_warning", hoverable)
                        .withStyle(ChatFormatting.RED));
    }

    private static void applyAura(Level level, AABB area) {
        boolean rpg = ModConfig.get().rpgMode;
        List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class, area, e -> !e.isRemoved() && !rpg);
        for (LivingEntity target : nearby) {
            target.hurt(level.damageSources().magic(), AURA_DAMAGE);
        }
    }

}
