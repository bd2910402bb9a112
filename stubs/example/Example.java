// Stand-in for a server at night: loads the plug-in on the stand-in server and prints the
// phantoms that it spawns for three players.
package example;

import java.nio.file.Files;
import java.util.Collections;
import java.util.Comparator;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Phantom;
import org.bukkit.entity.Player;

public class Example {

    public static void main(String[] args) throws Exception {
        // Bukkit's Server, World and Player are interfaces that cannot be constructed; here they
        // are plain classes, and the server itself takes a plug-in folder and advances by a tick
        // count.
        Server server = new Server();
        World world = new World("world", World.Environment.NORMAL, 18000);
        server.getWorlds().add(world);
        Player tired = new Player("Tired", new Location(world, 0, 65, 0), GameMode.SURVIVAL);
        Player creative = new Player("Creative", new Location(world, 100, 65, 0), GameMode.CREATIVE);
        Player rested = new Player("Rested", new Location(world, 200, 65, 0), GameMode.SURVIVAL);
        for (Player player : new Player[] {tired, creative, rested}) {
            world.setType(player.getLocation().getBlockX(), 64, 0, Material.STONE);
            world.addEntity(player);
        }

        server.loadPlugin(Files.createTempDirectory("PhantomSpawnControl").toFile());
        var objective = server.getScoreboardManager().getMainScoreboard().getObjective("PLUGIN_PSC");
        objective.getScore("Tired").setScore(216000);
        objective.getScore("Creative").setScore(216000);
        objective.getScore("Rested").setScore(1000);

        // Spawn passes come every 1200 to 2400 ticks; 12000 ticks hold at least five.
        server.tick(12000);
        for (Phantom phantom : world.getEntitiesByClass(Phantom.class)) {
            Location loc = phantom.getLocation();
            Player near = Collections.min(world.getPlayers(), Comparator.comparingDouble(p -> Math.abs(p.getLocation().getX() - loc.getX())));
            System.out.println("Phantom near " + near.getName() + " at " + loc + ", size " + phantom.getSize());
        }
    }
}
