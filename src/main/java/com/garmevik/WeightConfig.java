/*
 * Copies config.yml settings into public fields so other classes can read plain values instead of
 * calling getConfig(). Each reload call applies lower bounds and fallbacks, overwrites every
 * setting and rebuilds the profiles map in place, so every class holding this instance sees the
 * new values. clamp depends on minWeight and maxWeight, so reload must run before clamp is first
 * used. The name-parsing helpers log a warning and then skip or replace an unknown name instead of
 * throwing.
 */
package com.garmevik;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;

/** Snapshot of config.yml values so methods don't keep reading getConfig(). */
public final class WeightConfig {

    // weight
    public int defaultWeight, minWeight, maxWeight;
    public int stepPerEval, crowdedCap, sickThreshold;

    // evaluation
    public long intervalTicks;
    /** Max mobs evaluated in a single tick. */
    public int perTick;

    // conditions
    public int lightThreshold;
    public boolean blockLightOnly;
    public int waterRadius;
    /**
     * Starts as an empty set so the field is never null before the first reload.
     */
    public Set<Material> grazingBlocks = EnumSet.noneOf(Material.class);
    public double stretchRadius;

    // drops
    public int extraPerWeight;
    public int xpPerWeight;

    // sick cue
    public boolean sickEffectEnabled;
    public PotionEffectType sickEffect;
    public int sickEffectAmplifier;
    public boolean sickEffectPreventDamage;
    public boolean sickParticleEnabled;
    public Particle sickParticle;
    public int sickParticleCount;

    // breeding
    public boolean blockBreedingWhenSick;

    /** Per-type profiles for tracked mobs only. */
    public final Map<EntityType, MobProfile> profiles = new EnumMap<>(EntityType.class);

    /**
     * Used only to get the logger for warnings.
     */
    private final Plugin plugin;

    public WeightConfig(Plugin plugin) { this.plugin = plugin; }

    public void reload(FileConfiguration c) {
        defaultWeight = c.getInt("weight.default", 1);
        minWeight = c.getInt("weight.min", 0);
        // The maximum is raised to at least one above the minimum so the clamp range is never
        // empty; for example, min 5 and max 3 in the config gives max 6.
        maxWeight = Math.max(minWeight + 1, c.getInt("weight.max", 8));
        stepPerEval = Math.max(1, c.getInt("weight.step-per-eval", 1));
        crowdedCap = c.getInt("weight.crowded-cap", 2);
        sickThreshold = c.getInt("weight.sick-threshold", 0);

        // The interval has a floor of 20 ticks, so a configured 5 becomes 20.
        intervalTicks = Math.max(20L, c.getLong("evaluation.interval-ticks", 6000L));
        perTick = Math.max(1, c.getInt("evaluation.per-tick", 40));

        lightThreshold = c.getInt("conditions.light.threshold", 14);
        blockLightOnly = c.getBoolean("conditions.light.block-light-only", false);
        waterRadius = Math.max(0, c.getInt("conditions.water.radius", 4));
        grazingBlocks = parseMaterials(c.getStringList("conditions.grazing.blocks"));
        // The set is empty when the key is missing or when none of the listed names matched, and
        // in both cases grass and moss are used.
        if (grazingBlocks.isEmpty()) {
            grazingBlocks = EnumSet.of(Material.GRASS_BLOCK, Material.MOSS_BLOCK);
        }
        stretchRadius = c.getDouble("conditions.stretching.radius", 1.5);

        extraPerWeight = Math.max(0, c.getInt("drops.extra-per-weight", 1));
        xpPerWeight = Math.max(0, c.getInt("xp.per-weight", 1));

        sickEffectEnabled = c.getBoolean("sick.effect.enabled", true);
        sickEffect = parsePotionEffect(c.getString("sick.effect.type", "POISON"));
        sickEffectAmplifier = Math.max(0, c.getInt("sick.effect.amplifier", 0));
        sickEffectPreventDamage = c.getBoolean("sick.effect.prevent-damage", true);
        sickParticleEnabled = c.getBoolean("sick.particle.enabled", false);
        sickParticle = parseParticle(c.getString("sick.particle.type", "ANGRY_VILLAGER"));
        sickParticleCount = Math.max(1, c.getInt("sick.particle.count", 3));

        blockBreedingWhenSick = c.getBoolean("breeding.block-when-sick", true);

        // Tracked mobs & profiles: built-in defaults filtered by the tracked list.
        profiles.clear();
        // The same name listed twice puts the same default profile in the map again, so duplicates
        // have no effect.
        for (String name : c.getStringList("tracked-mobs")) {
            EntityType t = parseEntityType(name);
            if (t == null) {
                plugin.getLogger().warning("tracked-mobs: unknown entity type '" + name + "' (skipped).");
                continue;
            }
            profiles.put(t, MobProfile.defaults(t));
        }
        // This fallback also runs when every listed name was unknown, not only when the list is
        // missing.
        if (profiles.isEmpty()) {
            plugin.getLogger().warning("No valid tracked-mobs configured; defaulting to COW, PIG, SHEEP.");
            for (EntityType t : new EntityType[]{EntityType.COW, EntityType.PIG, EntityType.SHEEP}) {
                profiles.put(t, MobProfile.defaults(t));
            }
        }
    }

    /**
     * Clamps into [minWeight, maxWeight]; with 0 and 8, an input of 11 gives 8 and an input of -2
     * gives 0.
     */
    public int clamp(int w) { return Math.max(minWeight, Math.min(maxWeight, w)); }

    private Set<Material> parseMaterials(Iterable<String> names) {
        Set<Material> out = EnumSet.noneOf(Material.class);
        for (String n : names) {
            // matchMaterial returns null for a name it does not recognise, and that entry is
            // logged and left out.
            Material m = Material.matchMaterial(n.trim());
            if (m != null) out.add(m);
            else plugin.getLogger().warning("Unknown material in config: '" + n + "' (skipped).");
        }
        return out;
    }

    private Particle parseParticle(String name) {
        try {
            // Names are trimmed and upper-cased to match the enum constant, so "angry_villager"
            // resolves.
            return Particle.valueOf(name.trim().toUpperCase());
        } catch (IllegalArgumentException ex) {
            plugin.getLogger().warning("Unknown particle '" + name + "', using ANGRY_VILLAGER.");
            return Particle.ANGRY_VILLAGER;
        }
    }

    private PotionEffectType parsePotionEffect(String name) {
        // Registry keys are lowercase without the namespace, so "minecraft:POISON" becomes the key
        // poison.
        String key = name.trim().toLowerCase();
        if (key.startsWith("minecraft:")) key = key.substring("minecraft:".length());
        PotionEffectType type = Registry.EFFECT.get(NamespacedKey.minecraft(key));
        if (type == null) {
            plugin.getLogger().warning("Unknown potion effect '" + name + "', using poison.");
            type = Registry.EFFECT.get(NamespacedKey.minecraft("poison"));
        }
        return type;
    }

    private EntityType parseEntityType(String name) {
        // valueOf throws for an unknown name, and returning null tells reload to warn and skip
        // that entry.
        try { return EntityType.valueOf(name.trim().toUpperCase()); }
        catch (IllegalArgumentException ex) { return null; }
    }
}
