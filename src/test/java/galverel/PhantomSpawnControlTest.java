/*
 * Tests the plug-in end to end. Each test writes an edited copy of the shipped config.yml to a
 * temporary data folder, loads the plug-in, sets players' PLUGIN_PSC scores and advances the
 * server tick by tick. It then checks where phantoms are, how big they are and what was logged.
 * Players in one world stand 100 blocks apart in X, so phantomsNear, which looks 10 blocks either
 * way, never mixes two players' phantoms.
 */
package galverel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Phantom;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.scoreboard.Objective;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/** Loads the plug-in on the stand-in server from plugin.yml, with its own config.yml. */
class PhantomSpawnControlTest {

    /**
     * JUnit gives each test an empty folder, so the config.yml that load writes is the one
     * saveDefaultConfig finds and keeps.
     */
    @TempDir
    File dataFolder;

    /**
     * Its constructor makes it the server that Bukkit.getServer returns, which World.spawn and
     * Bukkit.getLogger use. JUnit creates a new test instance, and so a new server, for every
     * test.
     */
    private final Server server = new Server();
    /**
     * Field initializers run in order, so this must stay below server, because addWorld adds to
     * server's world list.
     */
    private final World world = addWorld("world", 18000);
    /**
     * Scores are held here until load runs, because the PLUGIN_PSC objective exists only after
     * onEnable has registered it.
     */
    private final Map<String, Integer> scores = new HashMap<>();
    private final List<String> log = new ArrayList<>();

    @BeforeEach
    void captureLog() {
        // The plug-in's getLogger and Bukkit.getLogger both return this logger, so DebugMessage
        // and ConsoleErrorMessage output ends up in log too.
        server.getLogger().addHandler(new Handler() {
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    private World addWorld(String name, long time) {
        World added = new World(name, World.Environment.NORMAL, time);
        server.getWorlds().add(added);
        return added;
    }

    private Player player(World in, int x, int y, int score, GameMode gameMode, String... permissions) {
        // The name is the world's name plus x, such as world0; logsSpawnDecisionsOnlyInDebug looks
        // for world0 in the log.
        Player player = new Player(in.getName() + x, new Location(in, x, y, 0), gameMode, permissions);
        in.addEntity(player);
        scores.put(player.getName(), score);
        return player;
    }

    /** The plug-in's own config.yml, each pair of strings replaced. */
    private void load(String... replacements) throws Exception {
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
        for (int i = 0; i < replacements.length; i += 2) {
            // Fails, naming the text, when config.yml no longer contains a string to replace,
            // rather than silently testing the default value. Replacements come in pairs, and an
            // odd count runs past the end of the array.
            assertTrue(config.contains(replacements[i]), replacements[i]);
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        // The file is written before loading, so saveDefaultConfig finds it and does not replace
        // it with the defaults.
        Files.writeString(dataFolder.toPath().resolve("config.yml"), config);
        server.loadPlugin(dataFolder);
        Objective objective = server.getScoreboardManager().getMainScoreboard().getObjective("PLUGIN_PSC");
        // Every test calls server.tick only after load returns, so these scores are in place
        // before any scheduled task runs.
        scores.forEach((name, score) -> objective.getScore(name).setScore(score));
    }

    private List<Phantom> phantomsNear(Player player) {
        // Matches by X only, and only within the player's own world, so phantoms in another world
        // at the same X are not counted.
        return player.getWorld().getEntitiesByClass(Phantom.class).stream()
                .filter(phantom -> Math.abs(phantom.getLocation().getX() - player.getLocation().getX()) <= 10).toList();
    }

    private boolean naturalSpawnPasses() {
        // x 500 is far from the players at x 0. The phantom remains in the world only if no
        // listener cancelled its NATURAL spawn event.
        Phantom phantom = world.spawn(new Location(world, 500, 100, 0), Phantom.class, spawned -> { }, SpawnReason.NATURAL);
        return world.getEntitiesByClass(Phantom.class).contains(phantom);
    }

    @Test
    void spawnsAGroupInTheSpawnAreaAfterEachDelay() throws Exception {
        Player tired = player(world, 0, 65, 96000, GameMode.SURVIVAL);
        // spawnChanceGrowsWithScore gets 0.5 at score 96000 when the last constructor argument is
        // 2.0. The tests that expect phantoms at that score raise the multiplier to 4.0.
        load("spawn_chance_multiplier: 1.0", "spawn_chance_multiplier: 4.0");

        // After 1199 ticks no phantom may exist yet; the 1201 ticks that follow bring the total to
        // 2400.
        server.tick(1199);
        assertTrue(phantomsNear(tired).isEmpty());
        server.tick(1201);
        List<Phantom> group = phantomsNear(tired);
        assertTrue(group.size() >= 1 && group.size() <= 3, group.toString());
        for (Phantom phantom : group) {
            Location loc = phantom.getLocation();
            // The player stands at x 0, y 65, z 0, so every phantom must be within 10 blocks
            // across and 20 to 34 blocks above.
            assertTrue(Math.abs(loc.getBlockX()) <= 10 && Math.abs(loc.getBlockZ()) <= 10 && loc.getBlockY() >= 85 && loc.getBlockY() <= 99, loc.toString());
        }
        // Another 2400 ticks, 4800 in all, must add at least one more group.
        server.tick(2400);
        assertTrue(phantomsNear(tired).size() > group.size());
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void skipsPlayersAndWorldsThatBreakARule(boolean disableDayWorlds) throws Exception {
        World lit = addWorld("lit", 18000);
        lit.setLightLevel(15);
        Player onDayWorld = player(addWorld("day", 1000), 0, 65, 96000, GameMode.SURVIVAL);
        Player tired = player(world, 0, 65, 96000, GameMode.SURVIVAL);
        // Each of these players differs from tired in one way: a stopspawn permission, creative
        // mode, a score of 71999, a y of 62 below sea level 63, a stone block overhead at y 70, or
        // a world lit to 15.
        List<Player> skipped = List.of(
                player(world, 100, 65, 96000, GameMode.SURVIVAL, "phantomspawncontrol.stopspawn"),
                player(world, 200, 65, 96000, GameMode.CREATIVE),
                player(world, 300, 65, 71999, GameMode.SURVIVAL),
                player(world, 400, 62, 96000, GameMode.SURVIVAL),
                player(world, 500, 65, 96000, GameMode.SURVIVAL),
                player(lit, 0, 65, 96000, GameMode.SURVIVAL));
        world.setType(500, 70, 0, Material.STONE);
        // Only the result for the player in the day world, whose time is 1000 against 18000
        // elsewhere, depends on disable_day_worlds.
        load("spawn_chance_multiplier: 1.0", "spawn_chance_multiplier: 4.0", "disable_day_worlds: true", "disable_day_worlds: " + disableDayWorlds);

        server.tick(2400);
        assertFalse(phantomsNear(tired).isEmpty());
        skipped.forEach(player -> assertTrue(phantomsNear(player).isEmpty(), player.getName()));
        assertEquals(disableDayWorlds, phantomsNear(onDayWorld).isEmpty());
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "max_light_level: 7|max_light_level: 2.5|max_light_level must be an Integer!",
            "enable_manual_phantom_spawning: true|enable_manual_phantom_spawning: false|Manual phantom spawning is off.",
            "normal: true|normal: false|Manual phantom spawning is off.",
            "disabled_worlds: []|disabled_worlds: [world]|Manual phantom spawning is off.",
            "min_delay: 1200|min_delay: 2401|Manual phantom spawning is off."})
    void leavesSpawningToTheGameOnABadConfig(String value, String badValue, String logged) throws Exception {
        Player tired = player(world, 0, 65, 96000, GameMode.SURVIVAL);
        // Each row changes one config line. A max_light_level of 2.5 must log the Integer error;
        // the other rows must log the text that onEnable writes in its catch.
        load("spawn_chance_multiplier: 1.0", "spawn_chance_multiplier: 4.0", value, badValue);

        server.tick(4800);
        assertTrue(log.stream().anyMatch(line -> line.contains(logged)), log.toString());
        assertTrue(phantomsNear(tired).isEmpty());
        // When natural spawns still pass, the cancelling listener was not registered either.
        assertTrue(naturalSpawnPasses());
    }

    @Test
    void cancelsNaturalPhantomSpawnsOnly() throws Exception {
        Player tired = player(world, 0, 65, 96000, GameMode.SURVIVAL);
        load("spawn_chance_multiplier: 1.0", "spawn_chance_multiplier: 4.0");

        // The natural spawn is cancelled, yet the plug-in's own phantoms still appear after the
        // ticks below.
        assertFalse(naturalSpawnPasses());
        server.tick(2400);
        assertFalse(phantomsNear(tired).isEmpty());
    }

    @Test
    void sizesGiantPhantomsByScoreUpToMaxSize() throws Exception {
        Player tired = player(world, 0, 65, 120000, GameMode.SURVIVAL);
        Player exhausted = player(world, 100, 65, 312000, GameMode.SURVIVAL);
        // The expected sizes follow PhantomStatsConsumer: (score - max_objective_value) /
        // score_per_size, capped at max_size, using the values from config.yml.
        load("spawn_chance_multiplier: 1.0", "spawn_chance_multiplier: 3.0", "giant_phantoms: false", "giant_phantoms: true");

        server.tick(2400);
        assertFalse(phantomsNear(tired).isEmpty());
        phantomsNear(tired).forEach(phantom -> assertEquals(2, phantom.getSize()));
        assertFalse(phantomsNear(exhausted).isEmpty());
        phantomsNear(exhausted).forEach(phantom -> assertEquals(5, phantom.getSize()));
    }

    @Test
    void spawnChanceGrowsWithScore() {
        PhantomSpawnConditions conditions = new PhantomSpawnConditions(true, true, 7, 3, 2.0);
        assertEquals(0.5, conditions.getSpawnChance(96000), 1e-9);
        assertEquals(0, conditions.getSpawnChance(72000), 1e-9);
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void logsSpawnDecisionsOnlyInDebug(boolean debug) throws Exception {
        // A score of 1000 is far below 72000, where spawnChanceGrowsWithScore already finds a
        // chance of 0. So the passes decide against spawning, and with debug on they log that
        // decision.
        player(world, 0, 65, 1000, GameMode.SURVIVAL);
        load("debug: false", "debug: " + debug);

        server.tick(2400);
        assertEquals(debug, log.stream().anyMatch(line -> line.contains("No Spawn for world0 (Score = 1000)")));
    }
}
