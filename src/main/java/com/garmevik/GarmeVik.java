package com.garmevik;

import com.garmevik.commands.AnimalWeightCommand;
import com.garmevik.listeners.BreedListener;
import com.garmevik.listeners.DeathListener;
import com.garmevik.listeners.SickDamageListener;
import com.garmevik.listeners.SpawnListener;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * GarmeVik — a weight stat for farm animals that is driven by the
 * conditions they are kept in.
 *
 * <p>Main class is a thin bootstrapper: it loads config, wires up the
 * manager/evaluator/scheduler/listeners/command, and manages enable/disable.</p>
 */
public final class GarmeVik extends JavaPlugin {

    /**
     * Shared config snapshot; reloadAll mutates this same object, so the manager, evaluator and
     * listeners see new values without being rebuilt.
     */
    private WeightConfig cfg;
    private WeightManager weights;
    private WeightEvaluator evaluator;
    private WeightScheduler scheduler;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists, so the getConfig() read below
        // always has a file behind it.
        saveDefaultConfig();
        cfg = new WeightConfig(this);
        cfg.reload(getConfig());

        weights = new WeightManager(this, cfg);
        evaluator = new WeightEvaluator(weights, cfg);

        var pm = getServer().getPluginManager();
        pm.registerEvents(new SpawnListener(weights), this);
        pm.registerEvents(new DeathListener(weights, cfg), this);
        pm.registerEvents(new BreedListener(weights, cfg), this);
        pm.registerEvents(new SickDamageListener(weights, cfg), this);

        // Register /garmevik command (+ tab completion).
        PluginCommand cmd = getCommand("garmevik");
        // getCommand returns null when the command is not declared in plugin.yml; the plugin then
        // runs without the command instead of failing to enable.
        if (cmd != null) {
            AnimalWeightCommand handler = new AnimalWeightCommand(this, weights, evaluator, cfg);
            cmd.setExecutor(handler);
            cmd.setTabCompleter(handler);
        }

        // Started last so the first cycle can only run after listeners and config are in place.
        scheduler = new WeightScheduler(this, weights, evaluator, cfg);
        scheduler.start();

        getLogger().info("Enabled. Tracking " + cfg.profiles.size()
                + " mob types, evaluating every " + cfg.intervalTicks + " ticks.");
    }

    @Override
    public void onDisable() {
        // scheduler is null if onEnable failed before creating it.
        if (scheduler != null) scheduler.stop();
    }

    /** Reload config and restart the evaluation cycle. */
    public void reloadAll() {
        reloadConfig();
        cfg.reload(getConfig());
        // Stop before replacing; otherwise the old repeating task keeps running alongside the new
        // one and animals are evaluated twice per interval.
        if (scheduler != null) scheduler.stop();
        // A new scheduler is needed because the repeat period is fixed when the task is scheduled,
        // so a changed interval-ticks only takes effect this way.
        scheduler = new WeightScheduler(this, weights, evaluator, cfg);
        scheduler.start();
    }
}
