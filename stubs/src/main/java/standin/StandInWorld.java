// Stand-in for the server API: a world kept in memory, with blocks made on demand, entities and spawned particles.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class StandInWorld implements World {

    public record SpawnedParticle(Particle particle, Location location, int count) {}

    private final StandInServer server;
    private final Map<List<Integer>, StandInBlock> blocks = new HashMap<>();
    final List<StandInEntity> entities = new ArrayList<>();
    private final List<SpawnedParticle> particles = new ArrayList<>();

    StandInWorld(StandInServer server) { this.server = server; }

    @Override
    public StandInBlock getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new StandInBlock(this, x, y, z));
    }

    /** Spawns a mob, firing CreatureSpawnEvent; a cancelled spawn leaves it removed. */
    public StandInEntity spawnEntity(Location location, EntityType type) {
        StandInEntity mob = new StandInEntity.MobEntity(this, location, type);
        entities.add(mob);
        CreatureSpawnEvent event = new CreatureSpawnEvent(mob);
        server.callEvent(event);
        if (event.isCancelled()) mob.remove();
        return mob;
    }

    /** A player joins at the location. */
    public StandInPlayer addPlayer(Location location) {
        StandInPlayer player = new StandInPlayer(this, location);
        entities.add(player);
        return player;
    }

    @Override
    public List<LivingEntity> getLivingEntities() { return new ArrayList<>(entities); }

    @Override
    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        // The offsets and extra are ignored in this stub, and each call is stored as a single
        // record. In Bukkit, the offsets spread the particles around the location and extra
        // usually sets their speed.
        particles.add(new SpawnedParticle(particle, location.clone(), count));
    }

    public List<SpawnedParticle> getSpawnedParticles() { return particles; }

    /** The nearest entity passing the filter whose box, grown by raySize, the ray meets within maxDistance. */
    @Override
    public RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance,
                                           double raySize, Predicate<? super Entity> filter) {
        StandInEntity nearest = null;
        double best = maxDistance;
        for (StandInEntity entity : entities) {
            if (!filter.test(entity)) continue;
            double distance = entity.rayHit(start, direction, raySize);
            if (distance >= 0 && distance <= best) {
                best = distance;
                nearest = entity;
            }
        }
        return nearest == null ? null : new RayTraceResult(nearest);
    }
}
