package com.garmevik.listeners;

import com.garmevik.MobProfile;
import com.garmevik.WeightConfig;
import com.garmevik.WeightManager;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

/**
 * <p>Scales drops and XP by how far above weight 1 an animal is at
 * death:</p>
 *
 * <ul>
 *   <li>{@code bonus = weight - 1}; each drop whose material is in the
 *       profile's drop materials gets {@code bonus * extraPerWeight}
 *       extra items.</li>
 *   <li>XP is boosted by {@code bonus * xpPerWeight}.</li>
 * </ul>
 *
 * <p>Extra items are added to the existing drop stacks; only if no stack of
 * the primary drop was present is a new primary-drop stack added.</p>
 */
public final class DeathListener implements Listener {

    private final WeightManager weights;
    private final WeightConfig cfg;

    public DeathListener(WeightManager weights, WeightConfig cfg) {
        this.weights = weights;
        this.cfg = cfg;
    }

    @EventHandler(ignoreCancelled = true)
    public void onDeath(EntityDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Untracked mobs are skipped before profile lookup, so profile is assumed non-null below.
        if (!weights.isTracked(dead)) {
            return;
        }
        MobProfile profile = weights.profile(dead);
        int weight = weights.getWeight(dead);
        // Weight 1 or lower gives no bonus; weight 4 gives bonus 3, so with extraPerWeight 2 each
        // matching stack gains 6 items.
        int bonus = Math.max(0, weight - 1);
        if (bonus <= 0) {
            return;
        }

        int extraItems = bonus * cfg.extraPerWeight;
        if (extraItems > 0 && !profile.dropMaterials.isEmpty()) {
            boolean primaryBumped = false;
            for (ItemStack stack : event.getDrops()) {
                if (profile.dropMaterials.contains(stack.getType())) {
                    // Every matching stack gets the full extra amount, so two stacks of the same
                    // material each gain extraItems.
                    stack.setAmount(stack.getAmount() + extraItems);
                    if (stack.getType() == profile.primaryDrop) {
                        primaryBumped = true;
                    }
                }
            }
            // If the drops held no primary-drop stack, still add the
            // extra primary drops as a new stack.
            if (!primaryBumped && profile.primaryDrop != null) {
                // The new stack is not capped at the material's max stack size.
                event.getDrops().add(new ItemStack(profile.primaryDrop, extraItems));
            }
        }

        int extraXp = bonus * cfg.xpPerWeight;
        if (extraXp > 0) {
            // Adds to the vanilla amount rather than replacing it; with xpPerWeight 5 and bonus 3
            // that is 15 extra XP.
            event.setDroppedExp(event.getDroppedExp() + extraXp);
        }
    }
}
