/*
 * Each test drives the GarmeVik plug-in on the test server set up by PluginTest. It spawns animals
 * on pastured or penned spots, then advances ticks or fires Bukkit events and typed commands. It
 * then reads back the weight tag, potion effects, particles, drops or chat replies. With the
 * shipped config the weight cycle first runs at tick 100 and then every 6000 ticks. Sick means
 * weight 0 here, so several tests set that weight directly rather than waiting for cycles.
 */
package com.garmevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garmevik.commands.AnimalWeightCommand;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.junit.jupiter.api.Test;

import standin.StandInEntity;
import standin.StandInWorld.SpawnedParticle;

/** One test a job, driven as a server drives the plug-in. */
class GarmeVikTest extends PluginTest {

    @Test
    void enablesFromPluginYmlAndStopsItsCycleOnDisable() {
        // Seven species and 6000 ticks come from the shipped config.yml, the same values the info
        // test prints.
        assertTrue(LOG.contains("Enabled. Tracking 7 mob types, evaluating every 6000 ticks."));
        assertInstanceOf(AnimalWeightCommand.class, server.getPluginCommand("garmevik").getExecutor());
        assertInstanceOf(AnimalWeightCommand.class, server.getPluginCommand("garmevik").getTabCompleter());
        assertTrue(new File(folder, "plugins/GarmeVik/config.yml").isFile());
        // The one pending task is the repeating weight cycle, and shutdown has to leave none
        // behind.
        assertEquals(1, server.getPendingTasks().size());
        server.shutdown();
        assertEquals(List.of(), server.getPendingTasks());
    }

    @Test
    void spawningGivesTrackedAnimalsTheDefaultWeight() {
        // A tracked cow is tagged with the default weight 1 on spawn, while an untracked zombie
        // gets no tag, so its read gives null.
        assertEquals(1, weight(pastured(EntityType.COW, 0)));
        assertNull(weight(pastured(EntityType.ZOMBIE, 4)));
    }

    @Test
    void eachCycleStepsWellKeptAnimalsUpAndCrampedDarkDryOnesToMin() {
        StandInEntity kept = pastured(EntityType.COW, 0);
        // The cow at x 200 and the sheep at x 201 are penned side by side, so they fail light,
        // water, grazing and space alike.
        StandInEntity cramped = penned(EntityType.COW, 200), neighbour = penned(EntityType.SHEEP, 201);
        // Tick 99 is one short of the first cycle, so nothing has moved yet.
        server.tick(99);
        assertEquals(1, weight(kept));
        server.tick(1);
        // At tick 100 the kept cow steps from 1 to 2 by the shipped step of 1, while both penned
        // animals drop from 1 to the minimum 0.
        assertEquals(List.of(2, 0, 0), List.of(weight(kept), weight(cramped), weight(neighbour)));
        // The next cycle falls 6000 ticks later, at tick 6100, and lifts the kept cow one more
        // step.
        server.tick(6000);
        assertEquals(3, weight(kept));
    }

    @Test
    void sickAnimalsGetTheEffectAndParticlesEachCycle() throws IOException {
        // These are old and new text pairs: the setting shipped as enabled: false is switched on,
        // and the particle count goes from 3 to 5.
        configure("enabled: false", "enabled: true", "count: 3", "count: 5");
        pastured(EntityType.COW, 0);
        // The pig and the sheep beside it are penned and cramped, so both fall to 0 and turn sick
        // at tick 100.
        StandInEntity sick = penned(EntityType.PIG, 200);
        penned(EntityType.SHEEP, 201);
        server.tick(100);
        PotionEffect effect = sick.getActivePotionEffects().iterator().next();
        assertSame(Registry.EFFECT.get(NamespacedKey.minecraft("poison")), effect.getType());
        // Amplifier 0 with 6040 ticks is 40 ticks longer than the 6000-tick interval, so the
        // effect still runs when the next cycle comes.
        assertEquals(List.of(0, 6040), List.of(effect.getAmplifier(), effect.getDuration()));
        server.tick(6000);
        List<SpawnedParticle> particles = world.getSpawnedParticles();
        // Four spawns over the cycles at ticks 100 and 6100 match the two sick animals in each.
        assertEquals(4, particles.size());
        assertEquals(Particle.ANGRY_VILLAGER, particles.get(0).particle());
        assertEquals(5, particles.get(0).count());
        assertEquals(64 + 0.9 + 0.3, particles.get(0).location().getY(), 1e-9);
    }

    @Test
    void deathScalesMatchingDropsAndXpByWeight() {
        StandInEntity cow = pastured(EntityType.COW, 0);
        setWeight(cow, 4);
        EntityDeathEvent death = die(cow, 3, new ItemStack(Material.BEEF, 2), new ItemStack(Material.LEATHER, 1),
                new ItemStack(Material.FEATHER, 1));
        // At weight 4 beef goes from 2 to 5 and leather from 1 to 4, feather is left at 1, and XP
        // goes from 3 to 6.
        assertEquals("[BEEF x 5, LEATHER x 4, FEATHER x 1]", death.getDrops().toString());
        assertEquals(6, death.getDroppedExp());
        // A weight-4 cow whose drops hold no beef still ends with BEEF x 3 added after the
        // leather.
        assertEquals("[LEATHER x 4, BEEF x 3]", die(cow, 0, new ItemStack(Material.LEATHER, 1)).getDrops().toString());
        setWeight(cow, 1);
        death = die(cow, 3, new ItemStack(Material.BEEF, 2));
        // At the default weight 1 nothing changes: beef stays 2 and XP stays 3.
        assertEquals("[BEEF x 2] 3", death.getDrops() + " " + death.getDroppedExp());
    }

    /**
     * The drop list is mutable because the plug-in adds items to it in place, as the added beef
     * above shows.
     */
    private EntityDeathEvent die(StandInEntity animal, int xp, ItemStack... drops) {
        EntityDeathEvent event = new EntityDeathEvent(animal, new ArrayList<>(List.of(drops)), xp);
        server.callEvent(event);
        return event;
    }

    @Test
    void sickAnimalsCannotBreedOrBeFedBreedingFood() {
        StandInEntity sick = penned(EntityType.COW, 200), healthy = pastured(EntityType.COW, 0);
        setWeight(sick, 0);
        // Breeding is refused when either animal of the pair is sick.
        EntityBreedEvent withSick = new EntityBreedEvent(healthy, sick);
        server.callEvent(withSick);
        assertTrue(withSick.isCancelled());
        // A fresh pastured cow at x 4 has weight 1, so two healthy cows may breed.
        EntityBreedEvent healthyPair = new EntityBreedEvent(healthy, pastured(EntityType.COW, 4));
        server.callEvent(healthyPair);
        assertFalse(healthyPair.isCancelled());

        // Lead in the main hand is not breeding food, so only the off-hand wheat offered to the
        // sick cow should be refused.
        op.getInventory().setItemInMainHand(new ItemStack(Material.LEAD, 1));
        op.getInventory().setItemInOffHand(new ItemStack(Material.WHEAT, 1));
        assertFalse(fed(sick, EquipmentSlot.HAND));
        assertTrue(fed(sick, EquipmentSlot.OFF_HAND));
        assertFalse(fed(healthy, EquipmentSlot.OFF_HAND));
        // Only the one refused feeding sends an action-bar notice, and the raw text keeps its red
        // colour code.
        assertEquals(List.of("\u00a7cThis animal is too sick to breed."), op.getActionBar());
    }

    private boolean fed(Entity animal, EquipmentSlot hand) {
        PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(op, animal, hand);
        server.callEvent(event);
        return event.isCancelled();
    }

    @Test
    void sickAnimalsAreSparedPoisonAndWitherOnly() {
        StandInEntity sick = penned(EntityType.COW, 200), healthy = pastured(EntityType.COW, 0);
        setWeight(sick, 0);
        // Poison and wither are cancelled only for the sick cow: fall damage still hurts it, and a
        // healthy cow still takes poison.
        assertEquals(List.of(true, true, false, false), List.of(hurt(sick, DamageCause.POISON),
                hurt(sick, DamageCause.WITHER), hurt(sick, DamageCause.FALL), hurt(healthy, DamageCause.POISON)));
    }

    private boolean hurt(Entity animal, DamageCause cause) {
        EntityDamageEvent event = new EntityDamageEvent(animal, cause);
        server.callEvent(event);
        return event.isCancelled();
    }

    @Test
    void checkReportsTheLookedAtAnimalPastAnUntrackedMob() {
        StandInEntity cow = pastured(EntityType.COW, 0);
        // The zombie at z -1.2 stands between the op at z -2.5 and the cow at z 0.5 on the op's
        // forward, downward look, so check must pass over it.
        world.spawnEntity(new Location(world, 0.5, 64, -1.2), EntityType.ZOMBIE);
        // Light, water and grazing pass but space fails, giving target 2 while the weight is still
        // 1 of a maximum 8.
        assertEquals(List.of("Cow weight 1/8 (target 2)", "\u2714 light  \u2714 water  \u2714 grazing  \u2718 space"),
                type(op, "garmevik check"));
        setWeight(cow, 0);
        // At weight 0 a third line is added, warning that the cow is sick.
        assertEquals("This animal is sick and cannot breed.", type(op, "garmevik check").get(2));
        // The checker at x 50.5, z 50.5 has nothing within the 6-block reach.
        assertEquals(List.of("Look at a tracked animal within 6 blocks."), type(checker(), "garmevik check"));
    }

    @Test
    void setStoresTheClampedWeightAndCuesSickness() {
        StandInEntity cow = pastured(EntityType.COW, 0);
        assertEquals(List.of("Set Cow weight to 6."), type(op, "garmevik set 6"));
        assertEquals(6, weight(cow));
        // 20 lies above the maximum 8, so both the stored and the reported weight are clamped to
        // 8.
        assertEquals(List.of("Set Cow weight to 8."), type(op, "garmevik set 20"));
        assertTrue(cow.getActivePotionEffects().isEmpty());
        // Setting 0 makes the cow sick at once, without waiting for a cycle, so it gains one
        // potion effect.
        type(op, "garmevik set 0");
        assertEquals(1, cow.getActivePotionEffects().size());
    }

    @Test
    void reloadAppliesANewIntervalAndTrackedList() throws IOException {
        StandInEntity cow = pastured(EntityType.COW, 0), pig = pastured(EntityType.PIG, 4);
        // The interval goes from 6000 to 200, and dropping the COW line cuts the tracked types
        // from seven to six.
        assertEquals(List.of("GarmeVik reloaded. Tracking 6 mob types."),
                configure("interval-ticks: 6000", "interval-ticks: 200", "  - COW\n", ""));
        // Reload replaces the cycle rather than adding a second one.
        assertEquals(1, server.getPendingTasks().size());
        server.tick(300);
        // The cow keeps its spawn tag of 1 but is no longer stepped, while the pig climbs from 1
        // to 3 through two cycles within 300 ticks.
        assertEquals(List.of(1, 3), List.of(weight(cow), weight(pig)));
    }

    @Test
    void infoShowsVersionRangeIntervalAndSpecies() {
        // The species are listed in the shipped config's order.
        assertEquals(List.of("GarmeVik 1.0.0", "Weight range 0-8, default 1. Eval every 6000 ticks.",
                "Tracking: [COW, MOOSHROOM, PIG, SHEEP, CHICKEN, RABBIT, GOAT]"), type(op, "garmevik info"));
    }

    @Test
    void tabCompletionOffersWhatTheSenderMayRun() {
        assertEquals(List.of("check", "set", "reload", "info"), server.tabComplete(op, "garmevik "));
        // Prefix matching ignores case, so RE finds reload.
        assertEquals(List.of("reload"), server.tabComplete(op, "garmevik RE"));
        // After set, the whole weight range from 0 to 8 is offered.
        assertEquals(List.of("0", "1", "2", "3", "4", "5", "6", "7", "8"), server.tabComplete(op, "garmevik set "));
        // A sender holding only garmevik.check is offered check and nothing after set.
        assertEquals(List.of("check"), server.tabComplete(checker(), "garmevik "));
        assertEquals(List.of(), server.tabComplete(checker(), "garmevik set "));
    }
}
