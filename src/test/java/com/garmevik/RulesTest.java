/*
 * These tests check the rules beneath the commands and cycles, mostly under edited configs. Most
 * rewrite config.yml through configure, which reloads it by command before any animal spawns. They
 * then tick to the first cycle at tick 100 and compare weights, log lines, replies or cues.
 * Raising step-per-eval to 10 lets one cycle show each animal's target outright.
 */
package com.garmevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

import standin.StandInEntity;
import standin.StandInPlayer;

/** The rules under the jobs: the target ladder, stepping, spreading a herd, config fallbacks, refusals. */
class RulesTest extends PluginTest {

    @Test
    void targetLadderCapsCrampedAnimalsAndSendsDarkDryCrampedOnesToMin() throws IOException {
        // A step of 10 exceeds the whole 0 to 8 range, so one cycle takes each animal straight to
        // its target.
        configure("step-per-eval: 1", "step-per-eval: 10");
        StandInEntity kept = pastured(EntityType.COW, 0);
        StandInEntity roomOnly = penned(EntityType.COW, 300);
        // Two sheep share the pastured spot at x 8, so light, water and grass pass but space
        // fails.
        StandInEntity crowded = pastured(EntityType.SHEEP, 8);
        pastured(EntityType.SHEEP, 8);
        // The pig is penned beside another and then given grass underfoot: grazing passes, but it
        // stays dark, dry and cramped.
        StandInEntity grazer = penned(EntityType.PIG, 200);
        penned(EntityType.PIG, 201);
        world.getBlockAt(200, 63, 100).setType(Material.GRASS_BLOCK);
        // The chicken is penned beside another with block light 15 where it stands, so only light
        // passes.
        StandInEntity lit = penned(EntityType.CHICKEN, 400);
        penned(EntityType.CHICKEN, 401);
        world.getBlockAt(400, 64, 100).setLight(15, 0);
        server.tick(100);
        // The targets are 8 with every need met, 3 when alone on stone in the dark, 2 when cramped
        // with the other needs met, 0 when dark, dry and cramped even on grass, and 2 when cramped
        // with only light.
        assertEquals(List.of(8, 3, 2, 0, 2),
                List.of(weight(kept), weight(roomOnly), weight(crowded), weight(grazer), weight(lit)));
    }

    @Test
    void weightStepsTowardItsTargetWithoutOvershooting() throws IOException {
        configure("step-per-eval: 1", "step-per-eval: 3");
        StandInEntity kept = pastured(EntityType.COW, 0), cramped = penned(EntityType.COW, 200);
        penned(EntityType.COW, 201);
        // The cramped cow starts at the maximum 8, so it has to step down.
        setWeight(cramped, 8);
        server.tick(100);
        // After the first cycle the kept cow has gone from 1 to 4, and the cramped cow from 8 to
        // 5.
        assertEquals(List.of(4, 5), List.of(weight(kept), weight(cramped)));
        server.tick(6000);
        assertEquals(List.of(7, 2), List.of(weight(kept), weight(cramped)));
        server.tick(6000);
        // On the third cycle 7 plus 3 would be 10 and 2 minus 3 would be -1, so each stops at its
        // target, 8 or 0.
        assertEquals(List.of(8, 0), List.of(weight(kept), weight(cramped)));
    }

    @Test
    void aHerdLargerThanPerTickIsSpreadOverLaterTicksSkippingTheGone() throws IOException {
        configure("per-tick: 40", "per-tick: 2");
        // Five well-kept cows stand 4 blocks apart, from x 0 to x 16.
        List<StandInEntity> herd = IntStream.range(0, 5).mapToObj(i -> pastured(EntityType.COW, i * 4)).toList();
        server.tick(100);
        // With at most two evaluated per tick, tick 100 reaches only the first two.
        assertEquals(List.of(2, 2, 1, 1, 1), herd.stream().map(this::weight).toList());
        // The fifth cow is removed before its turn, and its weight tag can still be read.
        herd.get(4).remove();
        server.tick(1);
        // Tick 101 steps the third and fourth cows.
        assertEquals(List.of(2, 2, 2, 2, 1), herd.stream().map(this::weight).toList());
        server.tick(1);
        // Tick 102 reaches only the removed cow, skips it, and leaves its weight at 1.
        assertEquals(1, weight(herd.get(4)));
    }

    @Test
    void unknownConfigNamesFallBackAndMaxStaysAboveMin() throws IOException {
        // The tracked list holds only the unknown DRAGONX, and the material, effect, particle,
        // range and threshold edits each test a fallback.
        assertEquals(List.of("GarmeVik reloaded. Tracking 3 mob types."), configure(
                "  - COW\n  - MOOSHROOM\n  - PIG\n  - SHEEP\n  - CHICKEN\n  - RABBIT\n  - GOAT\n", "  - DRAGONX\n",
                "      - GRASS_BLOCK\n      - MOSS_BLOCK", "      - NOT_A_BLOCK",
                "type: POISON", "type: not_an_effect", "type: ANGRY_VILLAGER", "type: sparkles",
                "enabled: false", "enabled: true", "min: 0", "min: 5", "max: 8", "max: 3",
                "sick-threshold: 0", "sick-threshold: 5"));
        // Unknown entity types and materials are logged and skipped rather than stopping the
        // reload.
        assertTrue(LOG.containsAll(List.of("tracked-mobs: unknown entity type 'DRAGONX' (skipped).",
                "Unknown material in config: 'NOT_A_BLOCK' (skipped).")));
        // Min 5 with max 3 ends as range 5-6, one above min, and the default stays 1.
        assertEquals(List.of("GarmeVik 1.0.0", "Weight range 5-6, default 1. Eval every 6000 ticks.",
                "Tracking: [COW, PIG, SHEEP]"), type(op, "garmevik info"));
        // Grazing on grass lifts the kept cow to 6; the penned pig stays at min 5, sick, with the fallback cue.
        StandInEntity kept = pastured(EntityType.COW, 0), pig = penned(EntityType.PIG, 200);
        server.tick(100);
        assertEquals(List.of(6, 5), List.of(weight(kept), weight(pig)));
        // The unknown effect name falls back to poison, and the unknown particle falls back to
        // ANGRY_VILLAGER.
        assertEquals("minecraft:poison", pig.getActivePotionEffects().iterator().next().getType().toString());
        assertEquals(Particle.ANGRY_VILLAGER, world.getSpawnedParticles().get(0).particle());
    }

    @Test
    void commandsRefuseWithoutPermissionAndExplainBadInput() {
        StandInPlayer checker = checker();
        String denied = "You don't have permission to do that.";
        // The checker holds only garmevik.check, so each of these is denied.
        for (String line : List.of("garmevik set 3", "garmevik reload", "garmevik info")) {
            assertEquals(List.of(denied), type(checker, line));
        }
        // A fresh player at the op's spot holds no permission, so even check is refused.
        assertEquals(List.of(denied), type(world.addPlayer(op.getLocation()), "garmevik check"));
        // A bare garmevik lists only the subcommands the sender may run.
        assertEquals(List.of("/garmevik check"), type(checker, "garmevik"));
        assertEquals(List.of("/garmevik <check|set|reload|info>"), type(op, "garmevik"));
        assertEquals(List.of("Unknown subcommand. Use check, set, reload, or info."), type(op, "garmevik feed"));
        assertEquals(List.of("Usage: set <0-8>"), type(op, "garmevik set"));
        // A decimal is rejected as not a number rather than rounded.
        assertEquals(List.of("'3.5' is not a number."), type(op, "garmevik set 3.5"));
    }
}
