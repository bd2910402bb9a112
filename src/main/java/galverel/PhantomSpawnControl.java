/*
 * Enables the plug-in from config.yml. It sets debug logging, registers the scoreboard objective
 * if it is absent, turns the disabled_gamemodes names into GameMode values and passes them to
 * ManualSpawnInitializer. If that constructor throws IllegalArgumentException, the only thing that
 * follows is one log line.
 */
package galverel;

import exceptions.DebugMessage;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;

public class PhantomSpawnControl extends JavaPlugin {

    @Override
    public void onEnable() {
        // This must run first, so that the getConfig calls below read a file that exists.
        saveDefaultConfig();

        DebugMessage.setEnabled(getConfig().getBoolean("debug"));

        // SpawnRunnable reads each player's ticks since they last slept from this objective.
        Scoreboard scoreboard = getServer().getScoreboardManager().getMainScoreboard();
        // Bukkit throws when an objective name is registered twice, so an objective left from an
        // earlier run is reused.
        if (scoreboard.getObjective("PLUGIN_PSC") == null) {
            scoreboard.registerNewObjective("PLUGIN_PSC", "minecraft.custom:minecraft.time_since_rest");
        }

        List<GameMode> disabledGameModes = new ArrayList<>();
        for (String gameMode : getConfig().getStringList("disabled_gamemodes")) {
            // valueOf accepts only the exact upper-case constant name; any other string throws
            // IllegalArgumentException here, outside the try below.
            disabledGameModes.add(GameMode.valueOf(gameMode));
        }

        try {
            new ManualSpawnInitializer(this, getConfig().getInt("max_objective_value"), disabledGameModes, getConfig().getBoolean("giant_phantoms"));
        } catch (IllegalArgumentException e) {
            getLogger().info("Manual phantom spawning is off.");
        }
    }
}
