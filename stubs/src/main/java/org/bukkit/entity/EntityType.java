// Stand-in for the server API: entity types.
package org.bukkit.entity;

public enum EntityType {
    COW, MOOSHROOM, PIG, SHEEP, CHICKEN, RABBIT, GOAT, ZOMBIE, PLAYER
}
