// Stand-in for the server API: a command that a plug-in declares in plugin.yml.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name) { super(name); }

    public CommandExecutor getExecutor() { return executor; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public TabCompleter getTabCompleter() { return completer; }

    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    /** Runs the executor; false when there is none or it fails. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // There is no permission check or usage reply here, unlike Bukkit's PluginCommand.
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    /** The completer's suggestions; none when there is no completer. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }
}
