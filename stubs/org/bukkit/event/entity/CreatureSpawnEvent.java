// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class CreatureSpawnEvent extends Event {

    /**
     * Only two reasons are defined here, while Bukkit's SpawnReason has many more, such as
     * SPAWNER.
     */
    public enum SpawnReason {
        NATURAL, CUSTOM
    }

    private final Entity entity;
    private final SpawnReason spawnReason;
    private boolean cancelled;

    public CreatureSpawnEvent(Entity entity, SpawnReason spawnReason) {
        this.entity = entity;
        this.spawnReason = spawnReason;
    }

    public Entity getEntity() {
        return entity;
    }

    public SpawnReason getSpawnReason() {
        return spawnReason;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
