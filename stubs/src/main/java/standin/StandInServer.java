// Stand-in for the server API: an in-memory server that loads a plug-in and runs its ticks, events and commands.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private record Handler(Listener listener, Method method, boolean ignoreCancelled) {}

    private final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long nextTick;

        private Task(Runnable runnable, long nextTick, long period) {
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }

        @Override
        public void cancel() { tasks.remove(this); }
    }

    private final File pluginsFolder;
    private final List<World> worlds = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /** A server whose plug-ins keep their data in folder/plugins/NAME; it becomes the one Bukkit serves. */
    public StandInServer(File folder) {
        pluginsFolder = new File(folder, "plugins");
        Bukkit.setServer(this);
    }

    public StandInWorld createWorld() {
        StandInWorld world = new StandInWorld(this);
        worlds.add(world);
        return world;
    }

    /**
     * Loads the plug-in that plugin.yml on the class path names, as a server does at start: creates
     * its main class, hands it its description, data folder and declared commands, then enables it.
     */
    public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand(name)));
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Disables every loaded plug-in, as a server does when it stops. */
    public void shutdown() {
        // Unlike a server, a plug-in's tasks are not cancelled on disable, so pending tasks show
        // what it left running.
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
    }

    @Override
    public PluginManager getPluginManager() { return this; }

    @Override
    public BukkitScheduler getScheduler() { return this; }

    @Override
    public List<World> getWorlds() { return List.copyOf(worlds); }

    @Override
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    // ---- events ----

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // A server also finds non-public handler methods; here only public ones are registered.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(listener, method, annotation.ignoreCancelled()));
            }
        }
    }

    /** Hands the event to each handler whose parameter type fits, skipping cancelled ones where asked. */
    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order; a server orders them by priority.
        for (Handler handler : List.copyOf(handlers)) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            if (handler.ignoreCancelled && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                // A server logs a failing listener and goes on; here the failure stops the call.
                throw new IllegalStateException("Listener failed on " + event.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- scheduler ----

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, period);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(task, delay, 0); }

    @Override
    public List<BukkitTask> getPendingTasks() { return List.copyOf(tasks); }

    private Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /** Advances the given number of ticks, running each task whose tick has come. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : List.copyOf(tasks)) {
                // A task cancelled by one that ran earlier in this tick is gone from the list.
                if (task.nextTick > currentTick || !tasks.contains(task)) continue;
                if (task.period > 0) task.nextTick += task.period;
                else tasks.remove(task);
                task.runnable.run();
            }
        }
    }

    // ---- commands ----

    /** Runs a typed command line such as "garmevik set 5"; false when no command has that name. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** What the command offers for the last word of a partly typed line ("garmevik " completes the first). */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        return command == null ? List.of()
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
