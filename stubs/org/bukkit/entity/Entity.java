// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private Location location;

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Unlike Bukkit, where teleport returns a boolean, this stub only replaces the location.
     */
    public void teleport(Location location) {
        this.location = location;
    }
}
