// Stand-in for the server API: runs tasks on later ticks.
package org.bukkit.scheduler;

import java.util.List;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    /** Tasks that are still to run, once or again. */
    List<BukkitTask> getPendingTasks();
}
