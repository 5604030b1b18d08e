// Bukkit API stand-in.
package org.bukkit;

public enum Sound {
    UI_TOAST_IN, UI_TOAST_OUT
}
