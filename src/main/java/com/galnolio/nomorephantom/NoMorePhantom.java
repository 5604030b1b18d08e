/*
 * Lets each player toggle protection that cancels phantom spawns near them, keeping the per-player
 * flag in an in-memory UUID map mirrored to players.yml. onEnable loads that file before
 * registering the listener and command, so the map is filled before any spawn is checked. The
 * command either reloads the config for admins or flips the sender's flag and saves at once.
 */
package com.galnolio.nomorephantom;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class NoMorePhantom extends JavaPlugin implements Listener, CommandExecutor {

    /**
     * A missing entry counts as unprotected.
     */
    private final Map<UUID, Boolean> protection = new HashMap<>();
    private File dataFile;
    private YamlConfiguration data;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        loadData();
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("phantom").setExecutor(this);
        getLogger().info("NoMorePhantom abilitato.");
    }

    @Override
    public void onDisable() {
        saveData();
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        if (event.getEntityType() != EntityType.PHANTOM) return;

        // The radius is clamped to at least 1, and squared distances avoid square roots. With
        // radius 64 the limit is 4096, so a player 70 blocks away (4900) is never chosen.
        double radius = Math.max(1.0D, getConfig().getDouble("spawn-check-radius", 64.0D));
        Player nearest = null;
        double nearestDistance = radius * radius;

        for (Player player : event.getEntity().getWorld().getPlayers()) {
            double distance = player.getLocation().distanceSquared(event.getLocation());
            // Using <= means that on a tie the later player in the world list wins.
            if (distance <= nearestDistance) {
                nearestDistance = distance;
                nearest = player;
            }
        }

        // Only the single nearest player decides, so a protected player behind a closer
        // unprotected one does not stop the spawn.
        if (nearest != null && protection.getOrDefault(nearest.getUniqueId(), false)) {
            event.setCancelled(true);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Reload is checked before the player check so the console can use it. It re-reads
        // config.yml only, not players.yml.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("nomorephantom.admin")) {
                sender.sendMessage(message("messages.admin-only"));
                return true;
            }

            reloadConfig();
            sender.sendMessage(message("messages.reload"));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(message("messages.player-only"));
            return true;
        }

        UUID uuid = player.getUniqueId();
        // A player with no entry is switched on by their first use.
        boolean enabled = !protection.getOrDefault(uuid, false);
        protection.put(uuid, enabled);
        // The YAML is written on every toggle, so a crash does not lose the change.
        data.set("players." + uuid, enabled);
        saveData();

        player.sendMessage(message(enabled ? "messages.protection-enabled" : "messages.protection-disabled"));
        playSound(player, getConfig().getString(enabled
                ? "sounds.protection-enabled"
                : "sounds.protection-disabled", ""));
        return true;
    }

    private String message(String path) {
        return ChatColor.translateAlternateColorCodes('&', getConfig().getString(path, ""));
    }

    private void playSound(Player player, String configured) {
        // The empty default for unset sound keys lands here and plays nothing.
        if (configured == null || configured.isBlank()) return;

        try {
            // The name must match a Sound constant after trimming and upper-casing. Otherwise
            // valueOf throws, and the bad name is logged.
            player.playSound(player.getLocation(), Sound.valueOf(configured.trim().toUpperCase()), 1.0F, 1.0F);
        } catch (IllegalArgumentException ex) {
            getLogger().warning("Suono non valido in config.yml: " + configured);
        }
    }

    private void loadData() {
        dataFile = new File(getDataFolder(), "players.yml");
        data = YamlConfiguration.loadConfiguration(dataFile);
        // If the players section is absent, no entries are loaded.
        for (String key : data.getConfigurationSection("players") == null
                ? Collections.<String>emptySet()
                : data.getConfigurationSection("players").getKeys(false)) {
            try {
                // A key that is not a valid UUID is logged and skipped, and the rest still load.
                protection.put(UUID.fromString(key), data.getBoolean("players." + key));
            } catch (IllegalArgumentException ignored) {
                getLogger().warning("UUID non valido ignorato: " + key);
            }
        }
    }

    private void saveData() {
        // data is null if loadData never ran, so there is nothing to save.
        if (data == null) return;
        try {
            data.save(dataFile);
        } catch (IOException ex) {
            getLogger().log(Level.SEVERE, "Impossibile salvare players.yml", ex);
        }
    }
}
