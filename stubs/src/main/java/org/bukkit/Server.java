// Stand-in for the server API: the running server.
package org.bukkit;

import java.util.List;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    List<World> getWorlds();

    /** The command a loaded plug-in declared under this name, or null. */
    PluginCommand getPluginCommand(String name);
}
