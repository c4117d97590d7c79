// Stand-in for the server API: a world of blocks and entities.
package org.bukkit;

import java.util.List;
import java.util.function.Predicate;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public interface World {

    List<LivingEntity> getLivingEntities();

    Block getBlockAt(int x, int y, int z);

    void spawnParticle(Particle particle, Location location, int count,
                       double offsetX, double offsetY, double offsetZ, double extra);

    RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance,
                                    double raySize, Predicate<? super Entity> filter);
}
