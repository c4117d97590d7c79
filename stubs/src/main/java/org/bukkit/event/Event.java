// Stand-in for the server API: something that happens in the game.
package org.bukkit.event;

/**
 * This has no getHandlers, which every Bukkit event must declare.
 */
public abstract class Event {
}
