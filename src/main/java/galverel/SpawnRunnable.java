/*
 * Runs one round of manual phantom spawning and then schedules a fresh copy of itself, so rounds
 * repeat at random intervals. Each round walks the enabled worlds and skips daytime worlds when
 * configured. Every player is filtered through permission, game mode, scoreboard score, sea level
 * and roof checks. Players who pass get candidate points at one random height above them, and each
 * point must survive a score-based chance roll and a light check. A phantom spawns at each
 * surviving point, optionally passed through PhantomStatsConsumer. The configuration is not
 * changed after construction and is shared by reference with every copy.
 */
package galverel;

import data.PhantomStats;

import exceptions.DebugMessage;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Phantom;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;

public class SpawnRunnable extends BukkitRunnable {

    private JavaPlugin plugin;
    /**
     * The main scoreboard is cached at construction; each copy fetches it again.
     */
    private Scoreboard scoreboard;

    private String objName;
    private int maxObjValue;
    private List<GameMode> disabledGameModes;

    private HashSet<World> enabledWorlds;
    private boolean disableDayWorlds;

    /**
     * Time-of-day boundary in ticks, used by isDayWorld.
     */
    private static final int dayLength = 12000;
    private PhantomSpawnConditions spawnConditions;
    private boolean giantPhantoms;

    private int minDelay;
    private int maxDelay;

    private int spawnAreaMinY;
    private int spawnAreaMaxY;
    private int spawnAreaXZPlaneDiameter;

    public SpawnRunnable(JavaPlugin plugin, String objName, int maxObjValue, List<GameMode> disabledGameModes, HashSet<World> enabledWorlds, boolean disableDayWorlds, PhantomSpawnConditions spawnConditions, boolean giantPhantoms, int minDelay, int maxDelay, int spawnAreaMinY, int spawnAreaMaxY, int spawnAreaXZPlaneDiameter) {
        this.plugin = plugin;

        this.scoreboard = Bukkit.getServer().getScoreboardManager().getMainScoreboard();

        this.objName = objName;
        this.maxObjValue = maxObjValue;
        this.disabledGameModes = disabledGameModes;

        this.enabledWorlds = enabledWorlds;
        this.disableDayWorlds = disableDayWorlds;

        this.spawnConditions = spawnConditions;

        // A new SpawnRunnable is built every round, but PhantomStats is set up only once because
        // the isInitiated check skips later calls.
        if (giantPhantoms && !PhantomStats.isInitiated()) {
            PhantomStats.initiate(plugin);
        }
        this.giantPhantoms = giantPhantoms;

        this.minDelay = minDelay;
        this.maxDelay = maxDelay;

        this.spawnAreaMinY = spawnAreaMinY;
        this.spawnAreaMaxY = spawnAreaMaxY;
        this.spawnAreaXZPlaneDiameter = spawnAreaXZPlaneDiameter;
    }

    /**
     * A new instance is needed because a BukkitRunnable can be scheduled only once, and
     * rescheduling this object would throw IllegalStateException. All configuration, including the
     * same world set and game-mode list, is passed through unchanged.
     */
    private SpawnRunnable copy() {
        return new SpawnRunnable(plugin, getObjName(), getMaxObjValue(), getDisabledGameModes(), getEnabledWorlds(), getDisableDayWorlds(), getPhantomSpawnConditions(), getGiantPhantoms(), getMinDelay(), getMaxDelay(), spawnAreaMinY, spawnAreaMaxY, spawnAreaXZPlaneDiameter);
    }

    private Scoreboard getScoreboard() {
        return this.scoreboard;
    }

    private String getObjName() {
        return objName;
    }

    private int getMaxObjValue() {
        return this.maxObjValue;
    }

    private List<GameMode> getDisabledGameModes() {
        return disabledGameModes;
    }

    private String getStopSpawnPermission() {
        return "phantomspawncontrol.stopspawn";
    }

    private HashSet<World> getEnabledWorlds() {
        return this.enabledWorlds;
    }

    private boolean getDisableDayWorlds() {
        return this.disableDayWorlds;
    }

    private PhantomSpawnConditions getPhantomSpawnConditions() {
        return this.spawnConditions;
    }

    private boolean getGiantPhantoms() {
        return this.giantPhantoms;
    }

    private int getMinDelay() {
        return this.minDelay;
    }

    private int getMaxDelay() {
        return this.maxDelay;
    }

    /**
     * Both bounds are inclusive: min 100 and max 200 can return 100 or 200. minDelay must not
     * exceed maxDelay, or nextInt throws IllegalArgumentException.
     */
    public int getNewDelay() {
        return ThreadLocalRandom.current().nextInt(getMinDelay(), (getMaxDelay() + 1));
    }

    /**
     * Times from 0 through 12000 count as day; for example, 12000 is day and 12001 is not.
     */
    private static boolean isDayWorld(World world) {
        if (world.getTime() > dayLength) {
            return false;
        }
        return true;
    }

    private static boolean isPlayerUnderSeaLevel(Player p) {
        if (p.getWorld().getSeaLevel() > p.getLocation().getY()) {
            return true;
        }
        return false;
    }

    /**
     * A score below maxObjValue skips the player; a score equal to it is enough.
     */
    private boolean shouldCancelUnderScore(int score) {
        if(score < getMaxObjValue()) {
            return true;
        }
        return false;
    }

    /**
     * Scans the player's own column from the block just above their foot position up to the
     * highest block there, stopping at the first solid block. When the player is at or above that
     * highest block, the loop runs zero times and the result is false.
     */
    private static boolean isSolidBlockAbovePlayer(Player p) {
        boolean noneSolid = true;
        int x = p.getLocation().getBlockX();
        int z = p.getLocation().getBlockZ();

        World world = p.getWorld();

        for(int y = (p.getLocation().getBlockY() + 1); y <= p.getWorld().getHighestBlockYAt(p.getLocation()); y++) {
            if (world.getBlockAt(x, y, z).getType().isSolid()) {
                new DebugMessage("SpawnRunnable: Solid-Block at Y = " + y);
                noneSolid = false;
                break;
            }
        }
        return !noneSolid;
    }

    /**
     * The offset is inclusive, so min 20 and max 30 adds 20 to 30 to the player's block Y.
     */
    private int getBlockHeightForSpawnPlane(Location pLoc) {
        int addHeight = ThreadLocalRandom.current().nextInt(this.spawnAreaMinY, (this.spawnAreaMaxY + 1));
        return (pLoc.getBlockY() + addHeight);
    }

    /**
     * Draws maxGroupSize random points in a square centred on the player, all at one shared
     * height. A diameter of 10 gives a half width of 5, so x and z each range over the player's
     * coordinate ±5 inclusive; an odd diameter such as 11 also gives ±5. Equal points collapse in
     * the HashSet, so the set can hold fewer than maxGroupSize entries, and a group size of 0
     * yields an empty set.
     */
    private HashSet<Location> getPossibleSpawnLocations(Location pLoc) {
        HashSet<Location> locations = new HashSet<>();

        int y = getBlockHeightForSpawnPlane(pLoc);

        int halfDiameter = (this.spawnAreaXZPlaneDiameter / 2);

        for (int i = 0; i < getPhantomSpawnConditions().getMaxGroupSize(); i++) {
            int x = ThreadLocalRandom.current().nextInt((pLoc.getBlockX() - halfDiameter), (pLoc.getBlockX() + halfDiameter + 1));
            int z = ThreadLocalRandom.current().nextInt((pLoc.getBlockZ() - halfDiameter), (pLoc.getBlockZ() + halfDiameter + 1));
            locations.add(new Location(pLoc.getWorld(), x, y, z));
        }
        return locations;
    }

    /**
     * Removal goes through the iterator because removing from the set directly during the loop
     * would throw ConcurrentModificationException. Each kept point passed its own roll against
     * getSpawnChance and has a light level no higher than maxLightLevel. With a 0.25 chance and
     * four candidates, about one point survives on average.
     */
    private HashSet<Location> getSpawnLocations(Player p) {
        HashSet<Location> locations = getPossibleSpawnLocations(p.getLocation());

        for (Iterator<Location> iter = locations.iterator(); iter.hasNext();) {
            Location loc = iter.next();

            int score = getScoreboard().getObjective(getObjName()).getScore(p.getName()).getScore();

            // The chance roll comes first, so the light level is read only for points that pass
            // it.
            if (Math.random() > getPhantomSpawnConditions().getSpawnChance(score)) {
                iter.remove();
                new DebugMessage("SpawnRunnable: Removed possible SpawnLocation (Chance)");
            }
            else if (loc.getBlock().getLightLevel() > getPhantomSpawnConditions().getMaxLightLevel()) {
                new DebugMessage("SpawnRunnable: Removed possible SpawnLocation (LightLevel)");
                iter.remove();
            }
            new DebugMessage("SpawnRunnable: Size of possible Locations = " + locations.size());
        }
        return locations;
    }

    @Override
    public void run() {
       // Each world is judged on its own, so a daytime world does not stop spawning in the others.
       for (World world : getEnabledWorlds()) {
           if (getDisableDayWorlds() && isDayWorld(world)) {
               new DebugMessage("SpawnRunnable: Skipped world " + world.getName() + " (Day)");
               continue;
           }
           PhantomSpawnConditions spawnConditions = getPhantomSpawnConditions();

           for (Player p : world.getPlayers()) {

               if (p.hasPermission(getStopSpawnPermission())) {
                   new DebugMessage("SpawnRunnable: No Spawn for " + p.getName() + " (Permission)");
                   continue;
               }
               if (getDisabledGameModes().contains(p.getGameMode())) {
                   new DebugMessage("SpawnRunnable: No Spawn for " + p.getName() + " (GameMode = " + p.getGameMode().name() + ")");
                   continue;
               }

               // The same score feeds the threshold check here and PhantomStatsConsumer below;
               // getSpawnLocations reads it again for each candidate.
               int score = getScoreboard().getObjective(getObjName()).getScore(p.getName()).getScore();

               if (shouldCancelUnderScore(score)) {
                   new DebugMessage("SpawnRunnable: No Spawn for " + p.getName() + " (Score = " + score + ")");
                   continue;
               }
               if (spawnConditions.getRespectSeaLevel() && isPlayerUnderSeaLevel(p)) {
                   new DebugMessage("SpawnRunnable: No Spawn for " + p.getName() + "  (Sea Level)");
                   continue;
               }
               if (spawnConditions.getRespectSolidBlocksAbovePlayer() && isSolidBlockAbovePlayer(p)) {
                   new DebugMessage("SpawnRunnable: No Spawn for " + p.getName() + " (Solid Block)");
                   continue;
               }

               // Each round spawns from zero up to maxGroupSize phantoms per player, one per
               // surviving point.
               for(Location loc : getSpawnLocations(p)) {
                   if (getGiantPhantoms()) {
                       world.spawn(loc, Phantom.class, new PhantomStatsConsumer(score, maxObjValue, p));
                   } else {
                       world.spawn(loc, Phantom.class);
                   }
                   new DebugMessage("SpawnRunnable: Spawned Phantom for player " + p.getName() + " at " + loc.toString());
               }
           }
       }

        // Rescheduling happens after the loops, so the next delay counts from the end of this
        // round. If any step above throws, this line is not reached and no further rounds are
        // scheduled.
        int delay = getNewDelay();
        copy().runTaskLater(plugin, delay);
        new DebugMessage("SpawnRunnable: Created new Runnable with delay = " + delay);
    }
}
