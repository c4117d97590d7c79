package com.garmevik.listeners;

import com.garmevik.WeightManager;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

/**
 * <p>Initializes weight data on any newly spawned entity of a tracked
 * species, if it has none yet.</p>
 */
public final class SpawnListener implements Listener {

    private final WeightManager weights;

    public SpawnListener(WeightManager weights) {
        this.weights = weights;
    }

    @EventHandler(ignoreCancelled = true)
    public void onSpawn(CreatureSpawnEvent event) {
        LivingEntity e = event.getEntity();
        // Untracked species never get weight data from spawning.
        if (weights.isTracked(e)) {
            // initIfAbsent keeps existing weight data on entities that spawn carrying it.
            weights.initIfAbsent(e);
        }
    }
}
