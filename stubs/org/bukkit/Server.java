// Stand-in for a Minecraft server: holds the worlds, the main scoreboard, a plugin manager, the
// scheduled tasks and a logger, loads a plug-in from its plugin.yml and runs tasks as ticks pass.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final List<World> worlds = new ArrayList<>();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final PluginManager pluginManager = new PluginManager();
    private final Logger logger = Logger.getAnonymousLogger();
    private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
    private long currentTick;

    public Server() {
        Bukkit.setServer(this);
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Logger getLogger() {
        return logger;
    }

    /** Creates the class that plugin.yml names as main, gives it the data folder and enables it. */
    public JavaPlugin loadPlugin(File dataFolder) throws ReflectiveOperationException {
        // Reads only the main key of plugin.yml, whereas a Bukkit server also requires name and
        // version and refuses a plug-in that lacks them.
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, dataFolder);
        plugin.onEnable();
        return plugin;
    }

    /** A delay below one tick runs on the next tick, as on a server. */
    public void schedule(Runnable task, long delay) {
        tasks.computeIfAbsent(currentTick + Math.max(1, delay), tick -> new ArrayList<>()).add(task);
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            List<Runnable> due = tasks.remove(++currentTick);
            if (due != null) {
                due.forEach(Runnable::run);
            }
        }
    }
}
