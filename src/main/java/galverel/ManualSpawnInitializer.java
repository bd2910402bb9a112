/*
 * Reads the "phantom_spawn" section of the plugin config, checks the type of each needed value,
 * and turns it into a PhantomSpawnConditions plus a SpawnRunnable that is scheduled once with a
 * random first delay. The constructor drives everything. It first requires the enable flag, then
 * stores its arguments in fields that the helper methods read, then builds the conditions and
 * after them the runnable. Only when all of that succeeds does it turn off natural phantom
 * spawning and start the task. A wrong-typed or missing value, a disabled feature or zero usable
 * worlds stops setup with IllegalArgumentException, so nothing is scheduled in those cases.
 */
package galverel;

import exceptions.ConsoleErrorMessage;
import exceptions.DebugMessage;

import java.util.HashSet;
import java.util.List;

import listeners.DisableNaturalPhantomSpawning;

import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public class ManualSpawnInitializer {

    /**
     * Top-level config key. It is also passed as the first part of every console error, so each
     * message names the section.
     */
    private static final String sectionPath = "phantom_spawn";

    private final String enabledPath = "enable_manual_phantom_spawning";

    private final String conditionsSectionPath = "general_restrictions";
    private final String conditionsSeaLevelPath = "player_above_sea_level";
    private final String conditionsSolidBlockPath = "no_solid_block_above_player";
    private final String conditionsMaxLightLevelPath = "max_light_level";
    private final String conditionsMaxGroupSizePath = "max_group_size";
    private final String conditionsSpawnChanceMultiplierPath = "spawn_chance_multiplier";

    private final String worldSectionPath = "world_restrictions";
    private final String disableDayWorldsPath = "disable_day_worlds";
    private final String enabledEnvironmentsPath = "enabled_environments";
    private final String disabledWorldsPath = "disabled_worlds";

    private final String attemptsSectionPath = "spawn_attempts";
    private final String minDelayPath = "min_delay";
    private final String maxDelayPath = "max_delay";

    private final String areaSectionPath = "spawn_area";
    private final String minYPath = "min_height";
    private final String maxYPath = "max_height";
    private final String planeDiameterPath = "xz_plane_diameter";

    private JavaPlugin plugin;

    private int maxObjValue;

    private List<GameMode> disabledGameModes;

    private boolean giantPhantoms;

    /**
     * Throws IllegalArgumentException with no message when manual spawning is off or any value is
     * invalid; the cause is logged as a debug or console message just before the throw.
     */
    public ManualSpawnInitializer(JavaPlugin plugin, int maxObjValue, List<GameMode> disabledGameModes, boolean giantPhantoms) throws IllegalArgumentException {
        ConfigurationSection section = plugin.getConfig().getConfigurationSection(sectionPath);

        if (!checkBooleanValue(section, enabledPath)) {
            new DebugMessage("ManualSpawnInitializer: not enabled");
            throw new IllegalArgumentException();
        }
        // Fields are set after the enable check but before the init helpers run, because
        // initializeSpawnRunnable and getEnabledWorlds read plugin, maxObjValue, disabledGameModes
        // and giantPhantoms from them.
        this.plugin = plugin;

        this.maxObjValue = maxObjValue;

        this.disabledGameModes = disabledGameModes;

        this.giantPhantoms = giantPhantoms;

        PhantomSpawnConditions phantomSpawnConditions = initializePhantomSpawnConditions(section);
        SpawnRunnable spawnRunnable = initializeSpawnRunnable(section, phantomSpawnConditions);
        // The first delay comes from the same min/max range that every later round uses; for
        // example, min 100 and max 200 gives 100 to 200 ticks inclusive.
        int delay = spawnRunnable.getNewDelay();
        // Natural phantom spawning is disabled only here, after every config value has been read,
        // so a failed setup leaves the game's own spawning in place.
        new DisableNaturalPhantomSpawning(plugin);

        spawnRunnable.runTaskLater(plugin, delay);

        new DebugMessage("ManualSpawnInitializer: Completed Initialization! (First delay = " + delay + ")");
    }

    private PhantomSpawnConditions initializePhantomSpawnConditions(ConfigurationSection mainSection) throws IllegalArgumentException {
        ConfigurationSection section = mainSection.getConfigurationSection(conditionsSectionPath);

        boolean seaLevel = checkBooleanValue(section, conditionsSeaLevelPath);
        boolean solidBlockPlayer = checkBooleanValue(section, conditionsSolidBlockPath);
        int maxLightLevel = checkIntegerValue(section, conditionsMaxLightLevelPath);
        int maxGroupSize = checkIntegerValue(section, conditionsMaxGroupSizePath);
        double spawnChanceMultiplier = checkDoubleValue(section, conditionsSpawnChanceMultiplierPath);

        return new PhantomSpawnConditions(seaLevel, solidBlockPlayer, maxLightLevel, maxGroupSize, spawnChanceMultiplier);
    }

    private SpawnRunnable initializeSpawnRunnable(ConfigurationSection mainSection, PhantomSpawnConditions phantomSpawnConditions) throws IllegalArgumentException {
        // Name of the scoreboard objective whose per-player score SpawnRunnable reads from the
        // main scoreboard.
        String objName = "PLUGIN_PSC";

        HashSet<World> enabledWorlds = getEnabledWorlds(mainSection);
        // Read from the world subsection, the same one that getEnabledWorlds uses.
        boolean disableDayWorlds = checkBooleanValue(mainSection.getConfigurationSection(worldSectionPath), disableDayWorldsPath);

        ConfigurationSection section = mainSection.getConfigurationSection(attemptsSectionPath);
        int minDelay = checkIntegerValue(section, minDelayPath);
        int maxDelay = checkIntegerValue(section, maxDelayPath);

        section = mainSection.getConfigurationSection(areaSectionPath);
        int spawnAreaMinY = checkIntegerValue(section, minYPath);
        int spawnAreaMaxY = checkIntegerValue(section, maxYPath);
        int spawnAreaDiameter = checkIntegerValue(section, planeDiameterPath);

        return new SpawnRunnable(plugin, objName, maxObjValue, disabledGameModes, enabledWorlds, disableDayWorlds, phantomSpawnConditions, giantPhantoms, minDelay, maxDelay, spawnAreaMinY, spawnAreaMaxY, spawnAreaDiameter);
    }

    /**
     * Presence and type are checked together: a missing key fails isBoolean just like a wrong
     * type, and both stop setup after logging which key and subsection were wrong.
     */
    private boolean checkBooleanValue(ConfigurationSection section, String pathName) throws IllegalArgumentException {
        if (!section.isBoolean(pathName)) {
            new ConsoleErrorMessage(sectionPath, section.getName(), (pathName + " must be a Boolean!"));
            throw new IllegalArgumentException();
        }
        return section.getBoolean(pathName);
    }

    /**
     * isInt rejects decimal values such as 2.5, so every integer setting must be written as a
     * whole number.
     */
    private int checkIntegerValue(ConfigurationSection section, String pathName) throws IllegalArgumentException {
        if (!section.isInt(pathName)) {
            new ConsoleErrorMessage(sectionPath, section.getName(), (pathName + " must be an Integer!"));
            throw new IllegalArgumentException();
        }
        return section.getInt(pathName);
    }

    private double checkDoubleValue(ConfigurationSection section, String pathName) throws IllegalArgumentException {
        // Whole numbers are accepted too, so a multiplier written as 1 is read as 1.0 instead of
        // failing.
        if (!section.isInt(pathName) && !section.isDouble(pathName)) {
            new ConsoleErrorMessage(sectionPath, section.getName(), (pathName + " must be a Double!"));
            throw new IllegalArgumentException();
        }
        return section.getDouble(pathName);
    }

    /**
     * A world counts when its name is not in disabled_worlds and its environment, lowercased, maps
     * to true under enabled_environments (NORMAL becomes "normal", THE_END becomes "the_end").
     * That environment key must exist as a boolean for every loaded world not listed as disabled,
     * otherwise checkBooleanValue aborts setup.
     */
    private HashSet<World> getEnabledWorlds(ConfigurationSection mainSection) throws IllegalArgumentException {
        HashSet<World> enabledWorlds = new HashSet<>();

        ConfigurationSection section = mainSection.getConfigurationSection(worldSectionPath);
        ConfigurationSection worldEnvSection = section.getConfigurationSection(enabledEnvironmentsPath);

        // Only worlds loaded at this moment are considered, and the resulting set is handed
        // unchanged to the runnable and each of its copies.
        for (World world : plugin.getServer().getWorlds()) {
            if (section.getStringList(disabledWorldsPath).contains(world.getName())) {
                continue;
            }
            if (checkBooleanValue(worldEnvSection, world.getEnvironment().toString().toLowerCase())) {
                enabledWorlds.add(world);
            }
        }

        // An empty set aborts setup, so no task is scheduled that would have no world to spawn in.
        if (enabledWorlds.isEmpty()) {
            new DebugMessage("ManualSpawnInitializer: no enabled worlds");
            throw new IllegalArgumentException();
        }
        return enabledWorlds;
    }
}
