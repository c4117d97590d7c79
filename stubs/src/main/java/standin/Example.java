// Stand-in for the server API: an example that does a server's part, so each job of the plug-in runs here.
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public final class Example {

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("target/example-server"));
        StandInWorld world = server.createWorld();
        JavaPlugin plugin = server.loadPlugin();
        NamespacedKey weight = new NamespacedKey(plugin, "weight");

        // Pasture: grass underfoot, a pond within 4 blocks, block light 15, animals 4 blocks apart.
        for (int x = 0; x <= 8; x++) {
            world.getBlockAt(x, 63, 0).setType(Material.GRASS_BLOCK);
            world.getBlockAt(x, 64, 0).setLight(15, 0);
            world.getBlockAt(x, 63, 3).setType(Material.WATER);
        }
        // Pen: stone floor, no light, no water, animals side by side.
        world.getBlockAt(100, 63, 0).setType(Material.STONE);
        world.getBlockAt(101, 63, 0).setType(Material.STONE);
        Map<String, StandInEntity> animals = new LinkedHashMap<>();
        animals.put("pasture cow", world.spawnEntity(new Location(world, 0.5, 64, 0.5), EntityType.COW));
        animals.put("pasture pig", world.spawnEntity(new Location(world, 4.5, 64, 0.5), EntityType.PIG));
        animals.put("pasture chicken", world.spawnEntity(new Location(world, 8.5, 64, 0.5), EntityType.CHICKEN));
        animals.put("pen cow", world.spawnEntity(new Location(world, 100.5, 64, 0.5), EntityType.COW));
        animals.put("pen sheep", world.spawnEntity(new Location(world, 101.3, 64, 0.5), EntityType.SHEEP));
        animals.put("zombie (untracked)", world.spawnEntity(new Location(world, 50.5, 64, 50.5), EntityType.ZOMBIE));

        long interval = plugin.getConfig().getLong("evaluation.interval-ticks", 6000);
        for (int cycle = 0; cycle <= 3; cycle++) {
            // Ticks pass only here, all at once, where a running server steps one tick about every
            // fifty milliseconds.
            if (cycle > 0) server.tick(interval);
            System.out.println("== " + (cycle == 0 ? "after spawning" : "after evaluation cycle " + cycle));
            animals.forEach((name, animal) -> System.out.println("  " + name + ": weight "
                    + animal.getPersistentDataContainer().get(weight, PersistentDataType.INTEGER)
                    + ", effects " + animal.getActivePotionEffects().stream().map(e -> e.getType()).toList()));
        }

        // An op stands 3 blocks before the pasture cow, looking at it; a player holding only garmevik.check beside.
        StandInPlayer op = world.addPlayer(new Location(world, 0.5, 64, -2.5, 0, 20));
        op.setOp(true);
        StandInPlayer checker = world.addPlayer(new Location(world, 4.5, 64, -2.5, 0, 20));
        checker.addPermission("garmevik.check");
        for (String line : List.of("garmevik check", "garmevik set 6", "garmevik set x", "garmevik info", "garmevik reload")) {
            run(server, op, "op", line);
        }
        run(server, checker, "checker", "garmevik set 3");
        System.out.println("== 'garmevik ' completes to " + server.tabComplete(op, "garmevik ") + " for the op, "
                + server.tabComplete(checker, "garmevik ") + " for the checker");

        System.out.println("== events");
        StandInEntity sickCow = animals.get("pen cow"), heavyCow = animals.get("pasture cow");
        EntityBreedEvent breed = new EntityBreedEvent(sickCow, heavyCow);
        // A server fires this itself when animals breed; here the example builds and calls it.
        server.callEvent(breed);
        System.out.println("  breeding the sick pen cow with the pasture cow: cancelled " + breed.isCancelled());

        op.getInventory().setItemInMainHand(new ItemStack(Material.WHEAT, 1));
        PlayerInteractEntityEvent feed = new PlayerInteractEntityEvent(op, sickCow, EquipmentSlot.HAND);
        server.callEvent(feed);
        System.out.println("  feeding wheat to the sick pen cow: cancelled " + feed.isCancelled()
                + ", action bar " + op.getActionBar().stream().map(ChatColor::stripColor).toList());

        EntityDamageEvent poison = new EntityDamageEvent(animals.get("pen sheep"), EntityDamageEvent.DamageCause.POISON);
        server.callEvent(poison);
        System.out.println("  poison damage on the sick pen sheep: cancelled " + poison.isCancelled());

        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Material.BEEF, 2), new ItemStack(Material.LEATHER, 1)));
        System.out.println("  the pasture cow (weight " + heavyCow.getPersistentDataContainer().get(weight, PersistentDataType.INTEGER)
                + ") dies with vanilla drops " + drops + " and 2 XP");
        EntityDeathEvent death = new EntityDeathEvent(heavyCow, drops, 2);
        server.callEvent(death);
        // The dead cow is taken from the world by hand, which a server does itself after the death
        // event.
        heavyCow.remove();
        System.out.println("  after the plug-in: drops " + death.getDrops() + ", XP " + death.getDroppedExp());

        // A Bukkit server cancels a disabled plug-in's tasks itself; this one leaves them, so the
        // count below shows only what onDisable cancelled.
        server.shutdown();
        System.out.println("== disabled; tasks still scheduled: " + server.getPendingTasks().size());
    }

    private static void run(StandInServer server, StandInPlayer player, String who, String line) {
        int seen = player.getMessages().size();
        server.dispatchCommand(player, line);
        System.out.println("== " + who + " types '" + line + "'");
        player.getMessages().subList(seen, player.getMessages().size())
                .forEach(message -> System.out.println("  " + ChatColor.stripColor(message)));
    }
}
