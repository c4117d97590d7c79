package com.garmevik.listeners;

import com.garmevik.MobProfile;
import com.garmevik.WeightConfig;
import com.garmevik.WeightManager;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * <p>Prevents sick animals from breeding when
 * {@link WeightConfig#blockBreedingWhenSick} is enabled. Handles two routes:</p>
 *
 * <ul>
 *   <li>{@link EntityBreedEvent} &mdash; breeding is cancelled if either
 *       parent is tracked and sick.</li>
 *   <li>{@link PlayerInteractEntityEvent} &mdash; a sick animal can't be
 *       fed its breeding food, and the player gets an action-bar message
 *       instead of using up the food.</li>
 * </ul>
 */
public final class BreedListener implements Listener {

    private final WeightManager weights;
    private final WeightConfig cfg;

    public BreedListener(WeightManager weights, WeightConfig cfg) {
        this.weights = weights;
        this.cfg = cfg;
    }

    /** Block breeding events where either parent is tracked and sick. */
    @EventHandler(ignoreCancelled = true)
    public void onBreed(EntityBreedEvent event) {
        // With the option off, sick animals breed normally and both handlers return at once.
        if (!cfg.blockBreedingWhenSick) {
            return;
        }
        LivingEntity mother = event.getMother();
        LivingEntity father = event.getFather();
        if (isSickTracked(mother) || isSickTracked(father)) {
            event.setCancelled(true);
        }
    }

    /** Block feeding breeding food to an animal that's too sick to breed. */
    @EventHandler(ignoreCancelled = true)
    public void onFeed(PlayerInteractEntityEvent event) {
        if (!cfg.blockBreedingWhenSick) {
            return;
        }
        // Healthy or untracked animals are left to vanilla interaction, including breeding food.
        if (!(event.getRightClicked() instanceof LivingEntity target) || !isSickTracked(target)) {
            return;
        }
        Player p = event.getPlayer();
        // Reads the hand that fired the event; the event fires separately per hand, so checking
        // the other hand would test the wrong item.
        ItemStack hand = event.getHand() == EquipmentSlot.OFF_HAND
                ? p.getInventory().getItemInOffHand()
                : p.getInventory().getItemInMainHand();
        MobProfile profile = weights.profile(target);
        // Only breeding foods are blocked; other items on a sick animal, such as leads or buckets,
        // still work.
        if (profile == null || hand == null || !profile.breedingFoods.contains(hand.getType())) {
            return; // not a breeding food
        }
        // Cancelling stops the item being consumed and love mode starting; the action bar explains
        // why.
        event.setCancelled(true);
        p.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                new TextComponent(ChatColor.RED + "This animal is too sick to breed."));
    }

    private boolean isSickTracked(LivingEntity e) {
        // The null check covers getFather, which may be null for some breeding sources.
        return e != null && weights.isTracked(e) && weights.isSick(e);
    }
}
