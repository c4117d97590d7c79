// Stand-in for the server API: an entity with health, eyes and potion effects.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {

    Location getEyeLocation();

    /** Adds the effect, replacing one of the same type. */
    boolean addPotionEffect(PotionEffect effect);

    Collection<PotionEffect> getActivePotionEffects();
}
