package com.garmevik.listeners;

import com.garmevik.WeightConfig;
import com.garmevik.WeightManager;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * <p>Optionally prevents a sick tracked animal from taking poison or wither
 * damage, when {@link WeightConfig#sickEffectPreventDamage} is enabled.</p>
 *
 * <p>Only {@link EntityDamageEvent.DamageCause#POISON} and
 * {@link EntityDamageEvent.DamageCause#WITHER} are cancelled; all other
 * damage sources are left alone.</p>
 */
public final class SickDamageListener implements Listener {

    private final WeightManager weights;
    private final WeightConfig cfg;

    public SickDamageListener(WeightManager weights, WeightConfig cfg) {
        this.weights = weights;
        this.cfg = cfg;
    }

    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        if (!cfg.sickEffectPreventDamage) {
            return;
        }
        EntityDamageEvent.DamageCause cause = event.getCause();
        // Cause is checked first as the cheap filter before any weight lookup.
        if (cause != EntityDamageEvent.DamageCause.POISON && cause != EntityDamageEvent.DamageCause.WITHER) {
            return;
        }
        if (!(event.getEntity() instanceof LivingEntity le)) {
            return;
        }
        // Only sick tracked animals are spared; healthy ones still take poison and wither damage.
        if (weights.isTracked(le) && weights.isSick(le)) {
            event.setCancelled(true);
        }
    }
}
