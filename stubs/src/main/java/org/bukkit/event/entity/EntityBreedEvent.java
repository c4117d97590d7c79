// Stand-in for the server API: two parents are about to make a child.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityBreedEvent extends Event implements Cancellable {

    private final LivingEntity mother, father;
    private boolean cancelled;

    /**
     * No child, breeder or bred-with item, unlike Bukkit's event, which carries them.
     */
    public EntityBreedEvent(LivingEntity mother, LivingEntity father) {
        this.mother = mother;
        this.father = father;
    }

    public LivingEntity getMother() { return mother; }

    public LivingEntity getFather() { return father; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
