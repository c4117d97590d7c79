package com.garmevik;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.potion.PotionEffect;

/**
 * Decides where an animal's weight should go and nudges it one step closer.
 *
 * <p>Target ladder:</p>
 * <ul>
 *   <li>score 0 (no condition met)…4 (all met) maps linearly onto [1, max];</li>
 *   <li>stretching is mandatory — with no free stretch room the weight is
 *       capped at {@code crowded-cap} no matter how good light/water/grazing is;</li>
 *   <li>no stretching, no light and no water forces the target to {@code min}.</li>
 * </ul>
 * The result is clamped to [min, max], and the animal steps at most
 * {@code step-per-eval} toward its target per run.
 */
public final class WeightEvaluator {

    /** The four conditions, as booleans. */
    public record Conditions(int weight, int target, boolean light, boolean water,
                             boolean grazing, boolean stretching) {
        /**
         * Same count as computed in inspect().
         */
        public int met() { return (light ? 1 : 0) + (water ? 1 : 0) + (grazing ? 1 : 0) + (stretching ? 1 : 0); }
    }

    private final WeightManager weights;
    private final WeightConfig cfg;

    public WeightEvaluator(WeightManager weights, WeightConfig cfg) {
        this.weights = weights;
        this.cfg = cfg;
    }

    /** Read all four conditions for one animal. */
    public Conditions inspect(LivingEntity e) {
        int w = weights.getWeight(e);
        boolean light = hasLight(e);
        boolean water = hasWater(e);
        boolean grazing = hasGrazing(e);
        boolean stretch = hasStretching(e);
        int met = (light ? 1 : 0) + (water ? 1 : 0) + (grazing ? 1 : 0) + (stretch ? 1 : 0);

        // Conditions ladder. Stretching is mandatory: a cramped animal tops out
        // at crowded-cap weight regardless of how good the other conditions are.
        int target = 1 + Math.round((met / 4.0f) * (cfg.maxWeight - 1));
        // crowdedCap is an upper bound only; with cap 2 a target of 4 becomes 2.
        if (!stretch) target = Math.min(target, cfg.crowdedCap);

        // Drops to minimum when stretching, light and water are all unmet.
        if (!stretch && !light && !water) target = cfg.minWeight;
        // Clamping last keeps a crowdedCap or minWeight outside the configured range from
        // producing an out-of-range target.
        target = cfg.clamp(target);

        return new Conditions(w, target, light, water, grazing, stretch);
    }

    /** One evaluation round for a single animal. */
    public void evaluate(LivingEntity e) {
        Conditions c = inspect(e);

        // Moving by at most stepPerEval without overshooting the target; example: weight 2, target
        // 6, step 3 gives 5, then 6.
        int next = c.weight();
        if (c.weight() < c.target()) {
            next = Math.min(c.target(), c.weight() + cfg.stepPerEval);
        } else if (c.weight() > c.target()) {
            next = Math.max(c.target(), c.weight() - cfg.stepPerEval);
        }
        // Skip the write when unchanged to avoid touching the data container.
        if (next != c.weight()) weights.setWeight(e, next);

        // Checked every run, not only on change, so a sick animal's effect is refreshed each
        // interval.
        if (next <= cfg.sickThreshold) applySickCue(e);
    }

    // ---- condition predicates ----

    private boolean hasLight(LivingEntity e) {
        Block b = e.getLocation().getBlock();
        int level = cfg.blockLightOnly ? b.getLightFromBlocks() : b.getLightLevel();
        return level >= cfg.lightThreshold;
    }

    /** True if any block within a cube of {@code water.radius} around the animal is water. */
    private boolean hasWater(LivingEntity e) {
        int r = cfg.waterRadius;
        // A radius of 0 means water can never count as met.
        if (r <= 0) return false;
        World w = e.getWorld();
        Location loc = e.getLocation();
        int bx = loc.getBlockX(), by = loc.getBlockY(), bz = loc.getBlockZ();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                // Scans (2r+1)^3 blocks; radius 4 is 729 block lookups per animal.
                for (int dy = -r; dy <= r; dy++) {
                    if (w.getBlockAt(bx + dx, by + dy, bz + dz).getType() == Material.WATER) return true;
                }
            }
        }
        return false;
    }

    /** Feet block or the block beneath is a configured grazing material. */
    private boolean hasGrazing(LivingEntity e) {
        Block feet = e.getLocation().getBlock();
        if (cfg.grazingBlocks.contains(feet.getType())) return true;
        return cfg.grazingBlocks.contains(feet.getRelative(0, -1, 0).getType());
    }

    /** True if there is NO other mob inside the stretch radius (box approximation). */
    private boolean hasStretching(LivingEntity e) {
        double r = cfg.stretchRadius;
        for (Entity other : e.getNearbyEntities(r, r, r)) {
            // Any Mob counts as crowding, including other species; players and items do not.
            if (other != e && other instanceof Mob) return false;
        }
        return true;
    }

    /** Visual/status cue for a sick animal: potion effect + optional particles. */
    public void applySickCue(LivingEntity e) {
        if (cfg.sickEffectEnabled && cfg.sickEffect != null) {
            // Duration slightly longer than the eval interval so the cue stays visible.
            int dur = (int) Math.min(Integer.MAX_VALUE, cfg.intervalTicks + 40L);
            e.addPotionEffect(new PotionEffect(cfg.sickEffect, dur, cfg.sickEffectAmplifier, false, true, false));
        }
        if (cfg.sickParticleEnabled) {
            e.getWorld().spawnParticle(cfg.sickParticle, e.getLocation().add(0, e.getHeight() + 0.3, 0),
                    cfg.sickParticleCount, 0.2, 0.2, 0.2, 0);
        }
    }
}
