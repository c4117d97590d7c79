package com.garmevik;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;

/**
 * Per-type profile: which items this mob produces, which drop is its
 * "primary" product, and which foods it breeds with.
 */
public final class MobProfile {

    public final EntityType type;
    /** Items this animal can drop natively. */
    public final Set<Material> dropMaterials;
    /** The main product (e.g. beef for a cow). */
    public final Material primaryDrop;
    /** Foods used for breeding. */
    public final Set<Material> breedingFoods;

    /**
     * Sets are stored as given, not copied.
     */
    public MobProfile(EntityType type, Set<Material> dropMaterials, Material primaryDrop, Set<Material> breedingFoods) {
        this.type = type;
        this.dropMaterials = dropMaterials;
        this.primaryDrop = primaryDrop;
        this.breedingFoods = breedingFoods;
    }

    /** Built-in defaults for common livestock; other types get an empty profile. */
    public static MobProfile defaults(EntityType type) {
        // Goat has no natively dropped items, so primaryDrop is null; any type not listed gets
        // empty sets and a null primaryDrop, and callers must handle that null.
        return switch (type) {
            case COW, MOOSHROOM -> new MobProfile(type, EnumSet.of(Material.BEEF, Material.COOKED_BEEF, Material.LEATHER), Material.BEEF, EnumSet.of(Material.WHEAT));
            case PIG -> new MobProfile(type, EnumSet.of(Material.PORKCHOP, Material.COOKED_PORKCHOP), Material.PORKCHOP, EnumSet.of(Material.CARROT, Material.POTATO, Material.BEETROOT));
            case SHEEP -> new MobProfile(type, EnumSet.of(Material.MUTTON, Material.COOKED_MUTTON), Material.MUTTON, EnumSet.of(Material.WHEAT));
            case CHICKEN -> new MobProfile(type, EnumSet.of(Material.CHICKEN, Material.COOKED_CHICKEN, Material.FEATHER), Material.CHICKEN, EnumSet.of(Material.WHEAT_SEEDS, Material.BEETROOT_SEEDS, Material.MELON_SEEDS, Material.PUMPKIN_SEEDS, Material.TORCHFLOWER_SEEDS));
            case RABBIT -> new MobProfile(type, EnumSet.of(Material.RABBIT, Material.COOKED_RABBIT, Material.RABBIT_HIDE), Material.RABBIT, EnumSet.of(Material.CARROT, Material.GOLDEN_CARROT, Material.DANDELION));
            case GOAT -> new MobProfile(type, EnumSet.noneOf(Material.class), null, EnumSet.of(Material.WHEAT));
            default -> new MobProfile(type, EnumSet.noneOf(Material.class), null, EnumSet.noneOf(Material.class));
        };
    }
}
