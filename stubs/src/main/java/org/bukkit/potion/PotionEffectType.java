// Stand-in for the server API: a kind of potion effect, as the effect registry holds it.
package org.bukkit.potion;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public class PotionEffectType implements Keyed {

    private final NamespacedKey key;

    public PotionEffectType(NamespacedKey key) { this.key = key; }

    @Override
    public NamespacedKey getKey() { return key; }

    @Override
    public String toString() { return key.toString(); }
}
