// Stand-in for the server API: particle kinds.
package org.bukkit;

public enum Particle {
    ANGRY_VILLAGER
}
