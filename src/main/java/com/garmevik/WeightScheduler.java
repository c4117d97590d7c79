package com.garmevik;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.scheduler.BukkitTask;

/**
 * Drives the periodic evaluation cycle. Every interval it collects tracked mobs
 * from all worlds and spreads them across ticks (per-tick budget) so a
 * large herd never does all its work in one tick.
 */
public final class WeightScheduler {

    private final GarmeVik plugin;
    private final WeightManager weights;
    private final WeightEvaluator evaluator;
    private final WeightConfig cfg;
    private BukkitTask cycleTask;

    public WeightScheduler(GarmeVik plugin, WeightManager weights, WeightEvaluator evaluator, WeightConfig cfg) {
        this.plugin = plugin;
        this.weights = weights;
        this.evaluator = evaluator;
        this.cfg = cfg;
    }

    /** Starts the repeating cycle on the main thread. */
    public void start() {
        // First run is 100 ticks after start, then every intervalTicks.
        cycleTask = Bukkit.getScheduler().runTaskTimer(plugin, this::cycle, 100L, cfg.intervalTicks);
    }

    public void stop() {
        if (cycleTask != null) { cycleTask.cancel(); cycleTask = null; }
    }

    private void cycle() {
        // Snapshot at cycle start; animals spawned later in the cycle wait for the next one.
        List<LivingEntity> all = new ArrayList<>();
        for (World w : Bukkit.getWorlds()) {
            for (LivingEntity le : w.getLivingEntities()) {
                if (weights.isTracked(le)) all.add(le);
            }
        }
        // Skips scheduling when no tracked mob is loaded.
        if (all.isEmpty()) return;

        int per = Math.max(1, cfg.perTick);
        for (int i = 0; i < all.size(); i += per) {
            // Slices are views into the list; the list is never modified after collection, so each
            // view stays usable until its delayed task runs.
            final List<LivingEntity> slice = all.subList(i, Math.min(all.size(), i + per));
            // Slice k runs k ticks later; 100 mobs at 40 per tick run at delays 0, 1 and 2.
            long delay = i / per;
            if (delay == 0) {
                process(slice);
            } else {
                Bukkit.getScheduler().runTaskLater(plugin, () -> process(slice), delay);
            }
        }
    }

    private void process(List<LivingEntity> slice) {
        for (LivingEntity le : slice) {
            // An entity may have died or unloaded between collection and its delayed slice.
            if (le.isValid()) evaluator.evaluate(le);
        }
    }
}
