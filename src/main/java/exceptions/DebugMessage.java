/*
 * The constructor logs at info level only while the static flag is on, and onEnable sets that flag
 * from the debug key; otherwise construction does nothing.
 */
package exceptions;

import org.bukkit.Bukkit;

/**
 * Logs a message to the console while debug output is on.
 */
public class DebugMessage {

    private static boolean enabled;

    public DebugMessage(String message) {
        if (enabled) {
            Bukkit.getLogger().info("[Debug] " + message);
        }
    }

    public static void setEnabled(boolean debug) {
        enabled = debug;
    }
}
