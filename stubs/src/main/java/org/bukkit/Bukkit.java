// Stand-in for the server API: the static door to the running server.
package org.bukkit;

import java.util.List;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    /**
     * This replaces any earlier server, unlike Bukkit, which throws once one is set.
     */
    public static void setServer(Server server) { Bukkit.server = server; }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static List<World> getWorlds() { return server.getWorlds(); }
}
