// Bukkit API stand-in: the console has no name.
package org.bukkit.command;

public interface CommandSender {

    String name();

    default void sendMessage(String message) {
        System.out.println(message);
    }

    default boolean hasPermission(String permission) {
        // Players never have permissions here, unlike Bukkit, where operators do.
        return name() == null;
    }
}
