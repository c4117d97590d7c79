// Stand-in for the server API: the block and item types that the plug-in and its runs use.
package org.bukkit;

import java.util.Arrays;
import java.util.Locale;

public enum Material {
    AIR, STONE, GRASS_BLOCK, MOSS_BLOCK, WATER, LEAD,
    BEEF, COOKED_BEEF, LEATHER, WHEAT, WHEAT_SEEDS,
    PORKCHOP, COOKED_PORKCHOP, CARROT, GOLDEN_CARROT, POTATO, BEETROOT, BEETROOT_SEEDS,
    MUTTON, COOKED_MUTTON, CHICKEN, COOKED_CHICKEN, FEATHER, MELON_SEEDS, PUMPKIN_SEEDS, TORCHFLOWER_SEEDS,
    RABBIT, COOKED_RABBIT, RABBIT_HIDE, DANDELION;

    /** Finds a material by name in any case, with or without the "minecraft:" namespace; null if none. */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replace(' ', '_');
        return Arrays.stream(values()).filter(m -> m.name().equals(key)).findFirst().orElse(null);
    }
}
