/*
 * Constructing this listener registers it with the plug-in's plugin manager, so cancelling starts
 * at construction. From then on, every spawn event whose entity is a Phantom and whose reason is
 * NATURAL is cancelled.
 */
package listeners;

import org.bukkit.entity.Phantom;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Cancels the game's natural phantom spawns; the plug-in's own spawns and other creatures pass.
 */
public class DisableNaturalPhantomSpawning implements Listener {

    public DisableNaturalPhantomSpawning(JavaPlugin plugin) {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        // World.spawn without an explicit reason uses CUSTOM, so such spawns are not matched here.
        if (event.getEntity() instanceof Phantom && event.getSpawnReason() == SpawnReason.NATURAL) {
            event.setCancelled(true);
        }
    }
}
