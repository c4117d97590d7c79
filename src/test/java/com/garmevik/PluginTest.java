package com.garmevik;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInEntity;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/** Loads GarmeVik into the stand-in server from plugin.yml, with an op standing before the animal at x 0. */
abstract class PluginTest {

    /**
     * This list is static and its handler is added once below, because Logger handlers outlive
     * each test; one handler per test would record every line several times.
     */
    static final List<String> LOG = new ArrayList<>();

    static {
        Logger.getLogger("GarmeVik").addHandler(new Handler() {
            @Override public void publish(LogRecord record) { LOG.add(record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        });
    }

    @TempDir
    File folder;
    StandInServer server;
    StandInWorld world;
    JavaPlugin plugin;
    StandInPlayer op;

    @BeforeEach
    void enable() throws Exception {
        LOG.clear();
        server = new StandInServer(folder);
        world = server.createWorld();
        plugin = server.loadPlugin();
        // Yaw 0 and pitch 20 face +z and downward, toward the animal at x 0, z 0.5, three blocks
        // ahead.
        op = world.addPlayer(new Location(world, 0.5, 64, -2.5, 0, 20));
        op.setOp(true);
    }

    /** Grass underfoot, block light 15 and water 3 blocks off; spots 4 apart leave room to stretch. */
    StandInEntity pastured(EntityType type, int x) {
        world.getBlockAt(x, 63, 0).setType(Material.GRASS_BLOCK);
        world.getBlockAt(x, 64, 0).setLight(15, 0);
        // The water lies 2.5 blocks from the animal's z of 0.5.
        world.getBlockAt(x, 63, 3).setType(Material.WATER);
        return world.spawnEntity(new Location(world, x + 0.5, 64, 0.5), type);
    }

    /** Dark, dry and on stone; spots 1 apart are cramped. */
    StandInEntity penned(EntityType type, int x) {
        // z 100 keeps the pens apart from the pasture and the op, and no light is set there.
        world.getBlockAt(x, 63, 100).setType(Material.STONE);
        return world.spawnEntity(new Location(world, x + 0.5, 64, 100.5), type);
    }

    Integer weight(Entity animal) {
        // This is null while the plug-in has stored no weight.
        return animal.getPersistentDataContainer().get(new NamespacedKey(plugin, "weight"), PersistentDataType.INTEGER);
    }

    void setWeight(Entity animal, int weight) {
        animal.getPersistentDataContainer().set(new NamespacedKey(plugin, "weight"), PersistentDataType.INTEGER, weight);
    }

    /** A player who holds only garmevik.check, looking at nothing. */
    StandInPlayer checker() {
        StandInPlayer checker = world.addPlayer(new Location(world, 50.5, 64, 50.5));
        checker.addPermission("garmevik.check");
        return checker;
    }

    /** Edits config.yml in the data folder (pairs of old and new text), then an op reloads it; returns the reply. */
    List<String> configure(String... edits) throws IOException {
        Path file = folder.toPath().resolve("plugins/GarmeVik/config.yml");
        String text = Files.readString(file);
        // This is a plain text replace, not a regex, of every occurrence. An old text that is not
        // found changes nothing, and an odd number of edits throws.
        for (int i = 0; i < edits.length; i += 2) text = text.replace(edits[i], edits[i + 1]);
        Files.writeString(file, text);
        return type(op, "garmevik reload");
    }

    /** What the player is sent for the typed line, colours stripped. */
    List<String> type(StandInPlayer player, String line) {
        // Counting first leaves only the replies to this line.
        int seen = player.getMessages().size();
        server.dispatchCommand(player, line);
        return player.getMessages().subList(seen, player.getMessages().size()).stream().map(ChatColor::stripColor).toList();
    }
}
