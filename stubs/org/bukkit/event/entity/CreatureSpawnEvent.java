// Bukkit API stand-in: getEntity() gives the creature by its place.
package org.bukkit.event.entity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

public record CreatureSpawnEvent(EntityType getEntityType, Location getLocation, AtomicBoolean cancelled) {

    public Location getEntity() {
        return getLocation;
    }

    public void setCancelled(boolean cancel) {
        cancelled.set(cancel);
    }
}
