/*
 * All the logging happens in the constructor, at severe level, so creating an instance is the
 * whole use, and it keeps no state.
 */
package exceptions;

import org.bukkit.Bukkit;

/**
 * Logs a config error that names the config path, the section and what is wrong.
 */
public class ConsoleErrorMessage {

    public ConsoleErrorMessage(String sectionPath, String sectionName, String message) {
        Bukkit.getLogger().severe("Config error in " + sectionPath + " (section " + sectionName + "): " + message);
    }
}
