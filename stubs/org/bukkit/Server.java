// Stand-in for the Minecraft server; console: join NAME X, spawn CREATURE X, stop, [NAME] /COMMAND
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final JavaPlugin plugin;

    public Server(File dataFolder) throws Exception {
        Map<String, Map<?, ?>> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName("" + description.get("main")).getConstructor().newInstance();
        plugin.dataFolder = dataFolder;
        plugin.server = this;
        description.get("commands").keySet().forEach(name -> plugin.commands.put("" + name, new Command()));
        plugin.onEnable();
    }

    public Server getPluginManager() {
        return this;
    }

    /**
     * The plugin argument is ignored, while Bukkit ties the listener to that plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public Collection<Player> getPlayers() {
        return players.values();
    }

    public void run(String line) throws Exception {
        String[] words = line.split(" ");
        if (words[0].equals("join")) {
            players.put(words[1], new Player(words[1], new Location(this, Double.parseDouble(words[2]))));
        } else if (words[0].equals("spawn")) {
            CreatureSpawnEvent event = new CreatureSpawnEvent(EntityType.valueOf(words[1].toUpperCase()),
                    new Location(this, Double.parseDouble(words[2])), new java.util.concurrent.atomic.AtomicBoolean());
            for (Listener listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    // Every @EventHandler method gets each spawn event, whatever its parameter
                    // type, priority or ignoreCancelled, unlike Bukkit, which dispatches by event
                    // type in priority order.
                    if (method.isAnnotationPresent(EventHandler.class)) method.invoke(listener, event);
                }
            }
            System.out.println(event.cancelled().get() ? "cancelled" : "spawned");
        } else if (words[0].equals("stop")) {
            plugin.onDisable();
        } else {
            int at = line.startsWith("/") ? 0 : 1;
            String label = words[at].substring(1);
            Command command = plugin.getCommand(label);
            command.executor.onCommand(at == 0 ? () -> null : players.get(words[0]), command, label,
                    Arrays.copyOfRange(words, at + 1, words.length));
        }
    }
}
