/*
 * Handles the /garmevik command and its tab completion, sending each subcommand to a handler after
 * a permission check. The check and set subcommands find their animal by ray-tracing from the
 * player's eyes through lookedAtAnimal. Check reads weight and conditions from the evaluator, and
 * set writes through the weight manager. Each handler takes its thresholds and ranges from the
 * shared config object when it runs, so every message shows whatever that object holds at that
 * moment.
 */
package com.garmevik.commands;

import com.garmevik.GarmeVik;
import com.garmevik.WeightConfig;
import com.garmevik.WeightEvaluator;
import com.garmevik.WeightManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

/**
 * <p><b>/garmevik check</b> — points at the animal you're looking
 * at within {@value #LOOK_RANGE} blocks and tells you its stored weight
 * plus which of the four conditions it currently meets. An animal must be
 * a species tracked by {@link WeightConfig#profiles} to be inspected.</p>
 *
 * <p><b>/garmevik set &lt;weight&gt;</b> — admin-only. Sets the
 * targeted animal's weight. If the resulting weight is at or below
 * {@link WeightConfig#sickThreshold}, the sick cue is applied.</p>
 *
 * <p><b>/garmevik reload</b> — admin-only. Reloads via
 * {@link GarmeVik#reloadAll()} and confirms the tracked-species count.</p>
 *
 * <p><b>/garmevik info</b> — admin-only. Shows the plugin version,
 * the loaded weight range + default, the evaluation interval, and the
 * tracked species.</p>
 */
public final class AnimalWeightCommand implements CommandExecutor, TabCompleter {

    /**
     * Used as the ray length. It is also cast to int for the error message, so 6.0 is shown as
     * "6".
     */
    private static final double LOOK_RANGE = 6.0;

    /**
     * Check is the only subcommand gated by this node. The admin node gates set, reload and info,
     * along with the matching usage line and tab suggestions.
     */
    private static final String PERM_CHECK = "garmevik.check";
    private static final String PERM_ADMIN = "garmevik.admin";

    private final GarmeVik plugin;
    private final WeightManager weights;
    private final WeightEvaluator evaluator;
    private final WeightConfig cfg;

    public AnimalWeightCommand(GarmeVik plugin, WeightManager weights,
                               WeightEvaluator evaluator, WeightConfig cfg) {
        this.plugin = plugin;
        this.weights = weights;
        this.evaluator = evaluator;
        this.cfg = cfg;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A bare command prints a usage line that fits the sender's permissions and is not treated
        // as an error.
        if (args.length == 0) {
            sendUsage(sender, label);
            return true;
        }
        // Lower-casing makes the subcommand match case-insensitive, so "CHECK" and "check" both
        // work. Every path returns true, so Bukkit never prints the usage text from the plugin
        // descriptor.
        switch (args[0].toLowerCase()) {
            case "check" -> {
                if (denied(sender, PERM_CHECK)) {
                    return true;
                }
                doCheck(sender);
            }
            case "set" -> {
                if (denied(sender, PERM_ADMIN)) {
                    return true;
                }
                doSet(sender, args);
            }
            case "reload" -> {
                if (denied(sender, PERM_ADMIN)) {
                    return true;
                }
                // The species count is read from cfg after the reload, so it reflects what the
                // config object holds once the reload is done.
                plugin.reloadAll();
                sender.sendMessage(ChatColor.GREEN + "GarmeVik reloaded. Tracking "
                        + cfg.profiles.size() + " mob types.");
            }
            case "info" -> {
                if (denied(sender, PERM_ADMIN)) {
                    return true;
                }
                sender.sendMessage(ChatColor.GOLD + "GarmeVik " + plugin.getDescription().getVersion());
                // Prints the min, max, default weight and the evaluation interval in ticks, all
                // read straight from cfg.
                sender.sendMessage(ChatColor.GRAY + "Weight range " + cfg.minWeight + "-" + cfg.maxWeight
                        + ", default " + cfg.defaultWeight + ". Eval every "
                        + cfg.intervalTicks + " ticks.");
                sender.sendMessage(ChatColor.GRAY + "Tracking: " + cfg.profiles.keySet());
            }
            default -> sender.sendMessage(ChatColor.RED + "Unknown subcommand. Use check, set, reload, or info.");
        }
        return true;
    }

    /**
     * Returns true when the sender lacks the node, after telling them so. Callers can then simply
     * return.
     */
    private boolean denied(CommandSender sender, String permission) {
        if (sender.hasPermission(permission)) {
            return false;
        }
        sender.sendMessage(ChatColor.RED + "You don't have permission to do that.");
        return true;
    }

    private void sendUsage(CommandSender sender, String label) {
        if (sender.hasPermission(PERM_ADMIN)) {
            sender.sendMessage(ChatColor.GRAY + "/" + label + " <check|set|reload|info>");
        } else {
            sender.sendMessage(ChatColor.GRAY + "/" + label + " check");
        }
    }

    // ---------------------------------------------------------------------
    // Subcommands
    // ---------------------------------------------------------------------

    private void doCheck(CommandSender sender) {
        LivingEntity target = lookedAtAnimal(sender);
        if (target == null) {
            return;
        }
        // The sick line below compares the inspected weight against sickThreshold, the same test
        // doSet uses after a change.
        WeightEvaluator.Conditions c = evaluator.inspect(target);
        sender.sendMessage(ChatColor.GOLD + capitalize(target.getType().name())
                + ChatColor.GRAY + " weight " + ChatColor.WHITE
                + c.weight() + "/" + cfg.maxWeight
                + ChatColor.GRAY + " (target " + c.target() + ")");
        sender.sendMessage(tick(c.light()) + " light  "
                + tick(c.water()) + " water  "
                + tick(c.grazing()) + " grazing  "
                + tick(c.stretching()) + " space");
        if (c.weight() <= cfg.sickThreshold) {
            sender.sendMessage(ChatColor.RED + "This animal is sick and cannot breed.");
        }
    }

    private void doSet(CommandSender sender, String[] args) {
        // Arguments are checked before the raycast, so a missing or non-numeric value is reported
        // even when the sender is not looking at anything.
        if (args.length < 2) {
            sender.sendMessage(ChatColor.RED + "Usage: set <" + cfg.minWeight + "-" + cfg.maxWeight + ">");
            return;
        }
        int value;
        try {
            value = Integer.parseInt(args[1]);
        } catch (NumberFormatException ex) {
            sender.sendMessage(ChatColor.RED + "'" + args[1] + "' is not a number.");
            return;
        }
        // Any int that parses is passed on. Range handling is left to WeightManager.setWeight.
        LivingEntity target = lookedAtAnimal(sender);
        if (target == null) {
            return;
        }
        // The weight is read back after setting, and that read value drives both the sick-cue
        // check and the reply, rather than the parsed argument.
        weights.setWeight(target, value);
        // Apply sick cue immediately so admins can see the effect right away.
        int now = weights.getWeight(target);
        if (now <= cfg.sickThreshold) {
            evaluator.applySickCue(target);
        }
        sender.sendMessage(ChatColor.GREEN + "Set " + capitalize(target.getType().name())
                + " weight to " + now + ".");
    }

    // ---------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------

    /**
     * Raycasts up to {@value #LOOK_RANGE} blocks for a tracked animal.
     * Only players can target specific animals directly; non-player
     * senders get an error message and return null.
     */
    private LivingEntity lookedAtAnimal(CommandSender sender) {
        if (sender instanceof Player p) {
            Vector dir = p.getEyeLocation().getDirection();
            // The 0.2 ray size widens each entity's hit box slightly. The filter skips the player,
            // whose own box surrounds the ray's start, and any untracked entity, so those never
            // count as the target.
            RayTraceResult res = p.getWorld().rayTraceEntities(p.getEyeLocation(), dir, LOOK_RANGE,
                    0.2, e -> e instanceof LivingEntity && e != p && weights.isTracked(e));
            // The pattern match both narrows the hit to LivingEntity and guards against a miss
            // returning no entity.
            if (res != null && res.getHitEntity() instanceof LivingEntity hit) {
                return hit;
            }
            p.sendMessage(ChatColor.RED + "Look at a tracked animal within " + (int) LOOK_RANGE + " blocks.");
            return null;
        }
        sender.sendMessage(ChatColor.RED + "Only a player can target an animal.");
        return null;
    }

    private String tick(boolean ok) {
        // The trailing gray resets the colour so the label that follows, such as " light", is not
        // drawn green or red.
        return (ok ? ChatColor.GREEN + "✔" : ChatColor.RED + "✘") + ChatColor.GRAY;
    }

    private String capitalize(String enumName) {
        // For example, "SNOW_GOLEM" becomes "snow golem" and then "Snow golem".
        String lower = enumName.toLowerCase().replace('_', ' ');
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    // ---------------------------------------------------------------------
    // Tab completion
    // ---------------------------------------------------------------------

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only subcommands the sender may run are offered, filtered by the typed prefix. For
        // example, an admin typing "re" gets only "reload".
        if (args.length == 1) {
            String prefix = args[0].toLowerCase();
            List<String> available = new ArrayList<>();
            if (sender.hasPermission(PERM_CHECK)) {
                available.add("check");
            }
            if (sender.hasPermission(PERM_ADMIN)) {
                available.add("set");
                available.add("reload");
                available.add("info");
            }
            return available.stream().filter(s -> s.startsWith(prefix)).collect(Collectors.toList());
        }
        // Suggestions for set cover every integer from minWeight to maxWeight inclusive. With a
        // range of 1 to 10 that is "1" through "10", returned without filtering by what has been
        // typed.
        if (args.length == 2 && args[0].equalsIgnoreCase("set") && sender.hasPermission(PERM_ADMIN)) {
            // Suggest every weight in the configured range.
            List<String> out = new ArrayList<>();
            for (int i = cfg.minWeight; i <= cfg.maxWeight; i++) {
                out.add(String.valueOf(i));
            }
            return out;
        }
        // An empty list means no suggestions at all, whereas returning null would let Bukkit fall
        // back to player names.
        return List.of();
    }
}
