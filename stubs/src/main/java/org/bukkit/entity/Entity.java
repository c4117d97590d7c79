// Stand-in for the server API: an entity in a world.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;

public interface Entity {

    EntityType getType();

    /** A copy of where the entity stands. */
    Location getLocation();

    World getWorld();

    /** False once the entity died or was removed. */
    boolean isValid();

    void remove();

    double getHeight();

    /** Entities whose box meets this entity's box grown by x, y and z, this one excluded. */
    List<Entity> getNearbyEntities(double x, double y, double z);

    PersistentDataContainer getPersistentDataContainer();
}
