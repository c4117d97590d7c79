// Stand-in for the server API: a living entity with a place, a box of its type's size, data and potion effects.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public abstract class StandInEntity implements LivingEntity {

    /** A mob of any type but PLAYER. */
    public static final class MobEntity extends StandInEntity implements Mob {
        MobEntity(StandInWorld world, Location location, EntityType type) { super(world, location, type); }
    }

    private final StandInWorld world;
    private final Location location;
    private final EntityType type;
    private final double width, height;
    private boolean valid = true;
    private final Map<NamespacedKey, Object> data = new HashMap<>();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

    private final PersistentDataContainer container = new PersistentDataContainer() {
        @Override
        public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
            return type.getComplexType().isInstance(data.get(key));
        }

        @Override
        public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
            // A value of another type gives null here, where Bukkit's container throws
            // IllegalArgumentException.
            return has(key, type) ? type.getComplexType().cast(data.get(key)) : null;
        }

        @Override
        public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { data.put(key, value); }
    };

    StandInEntity(StandInWorld world, Location location, EntityType type) {
        this.world = world;
        this.location = location.clone();
        this.type = type;
        double[] size = switch (type) {
            case CHICKEN -> new double[]{0.4, 0.7};
            case RABBIT -> new double[]{0.4, 0.5};
            case PIG -> new double[]{0.9, 0.9};
            case SHEEP, GOAT -> new double[]{0.9, 1.3};
            case COW, MOOSHROOM -> new double[]{0.9, 1.4};
            case ZOMBIE -> new double[]{0.6, 1.95};
            case PLAYER -> new double[]{0.6, 1.8};
        };
        width = size[0];
        height = size[1];
    }

    @Override
    public EntityType getType() { return type; }

    @Override
    public Location getLocation() { return location.clone(); }

    /** Eyes sit at nine tenths of the height. */
    @Override
    public Location getEyeLocation() { return getLocation().add(0, height * 0.9, 0); }

    @Override
    public World getWorld() { return world; }

    @Override
    public boolean isValid() { return valid; }

    @Override
    public void remove() {
        valid = false;
        world.entities.remove(this);
    }

    @Override
    public double getHeight() { return height; }

    @Override
    public PersistentDataContainer getPersistentDataContainer() { return container; }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        // Replaces any effect of the same type and always reports success, where Bukkit applies
        // the game's rules, which can keep a stronger effect already active.
        effects.put(effect.getType(), effect);
        return true;
    }

    /**
     * Effects never run out here, since nothing counts their duration down.
     */
    @Override
    public Collection<PotionEffect> getActivePotionEffects() { return List.copyOf(effects.values()); }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        double[] area = box(x, y, z);
        List<Entity> found = new ArrayList<>();
        for (StandInEntity other : world.entities) {
            double[] b = other.box(0, 0, 0);
            if (other != this && area[0] <= b[3] && b[0] <= area[3] && area[1] <= b[4] && b[1] <= area[4]
                    && area[2] <= b[5] && b[2] <= area[5]) {
                found.add(other);
            }
        }
        return found;
    }

    /** The box the entity fills, grown on each side: min x, y, z, then max x, y, z. */
    private double[] box(double growX, double growY, double growZ) {
        double half = width / 2;
        return new double[]{location.getX() - half - growX, location.getY() - growY, location.getZ() - half - growZ,
                location.getX() + half + growX, location.getY() + height + growY, location.getZ() + half + growZ};
    }

    /** How far along the ray it enters this entity's box grown by raySize, or -1 when it misses. */
    double rayHit(Location start, Vector direction, double raySize) {
        double[] b = box(raySize, raySize, raySize);
        double[] from = {start.getX(), start.getY(), start.getZ()};
        double[] dir = {direction.getX(), direction.getY(), direction.getZ()};
        double length = Math.sqrt(dir[0] * dir[0] + dir[1] * dir[1] + dir[2] * dir[2]);
        double near = 0, far = Double.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            double d = dir[i] / length;
            if (d == 0) {
                if (from[i] < b[i] || from[i] > b[i + 3]) return -1;
                continue;
            }
            double t1 = (b[i] - from[i]) / d, t2 = (b[i + 3] - from[i]) / d;
            near = Math.max(near, Math.min(t1, t2));
            far = Math.min(far, Math.max(t1, t2));
        }
        return near <= far ? near : -1;
    }
}
