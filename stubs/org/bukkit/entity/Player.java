// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public record Player(String name, Location getLocation) implements CommandSender {

    // From the name, so players.yml holds across restarts.
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("" + sound);
    }
}
