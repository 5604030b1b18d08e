// Bukkit API stand-in: the stand-in Server's world is a line.
package org.bukkit;

public record Location(Server getWorld, double x) {

    public double distanceSquared(Location other) {
        // Ignores worlds; Bukkit throws when they differ.
        return (x - other.x) * (x - other.x);
    }
}
