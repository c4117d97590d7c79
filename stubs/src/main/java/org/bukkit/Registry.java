// Stand-in for the server API: keyed registries; EFFECT holds the game's potion effects.
package org.bukkit;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.potion.PotionEffectType;

public interface Registry<T extends Keyed> {

    /**
     * A fixed list built here in this stub, whereas the real EFFECT registry is supplied by the
     * running server.
     */
    Registry<PotionEffectType> EFFECT = Stream.of("speed", "slowness", "haste", "mining_fatigue", "strength",
                    "instant_health", "instant_damage", "jump_boost", "nausea", "regeneration", "resistance",
                    "fire_resistance", "water_breathing", "invisibility", "blindness", "night_vision", "hunger",
                    "weakness", "poison", "wither", "health_boost", "absorption", "saturation", "glowing",
                    "levitation", "luck", "unluck", "slow_falling", "conduit_power", "dolphins_grace", "bad_omen",
                    "hero_of_the_village", "darkness", "trial_omen", "raid_omen", "wind_charged", "weaving",
                    "oozing", "infested")
            .map(name -> new PotionEffectType(NamespacedKey.minecraft(name)))
            .collect(Collectors.toMap(PotionEffectType::getKey, type -> type))::get;

    /** The entry under this key, or null. */
    T get(NamespacedKey key);
}
