package com.garmevik;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

/**
 * Owns the weight value stored on livings via PersistentDataContainer
 * (survives chunk unload).
 */
public final class WeightManager {

    private final NamespacedKey key;
    private final WeightConfig cfg;

    public WeightManager(Plugin plugin, WeightConfig cfg) {
        this.key = new NamespacedKey(plugin, "weight");
        this.cfg = cfg;
    }

    public NamespacedKey key() { return key; }

    public boolean isTracked(Entity e) { return cfg.profiles.containsKey(e.getType()); }

    public MobProfile profile(Entity e) { return cfg.profiles.get(e.getType()); }

    public boolean hasWeight(LivingEntity e) {
        // Checks presence only; unlike getWeight it never writes a default.
        return e.getPersistentDataContainer().has(key, PersistentDataType.INTEGER);
    }

    /** Returns the stored weight, initializing to default if missing. */
    public int getWeight(LivingEntity e) {
        PersistentDataContainer pdc = e.getPersistentDataContainer();
        Integer v = pdc.get(key, PersistentDataType.INTEGER);
        if (v == null) {
            // Default is clamped before storing, so a stale default outside [min, max] is never
            // persisted.
            int d = cfg.clamp(cfg.defaultWeight);
            pdc.set(key, PersistentDataType.INTEGER, d);
            return d;
        }
        return v;
    }

    public void setWeight(LivingEntity e, int weight) {
        // Every write is clamped, so callers may pass any int.
        e.getPersistentDataContainer().set(key, PersistentDataType.INTEGER, cfg.clamp(weight));
    }

    /**
     * Calling this on an animal without a weight assigns it the default.
     */
    public boolean isSick(LivingEntity e) { return getWeight(e) <= cfg.sickThreshold; }

    /** Ensures an animal carries a weight, setting the default if it has none. */
    public void initIfAbsent(LivingEntity e) {
        if (!hasWeight(e)) setWeight(e, cfg.defaultWeight);
    }
}
