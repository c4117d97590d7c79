// Stand-in for the server API: a living entity the game moves by itself; players are not mobs.
package org.bukkit.entity;

public interface Mob extends LivingEntity {
}
