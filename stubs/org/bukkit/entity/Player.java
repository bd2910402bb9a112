// Stand-in for the Bukkit API: a player with a name, a game mode and the permissions given to it.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;

public class Player extends Entity {

    private final String name;
    private final GameMode gameMode;
    private final Set<String> permissions;

    public Player(String name, Location location, GameMode gameMode, String... permissions) {
        this.name = name;
        this.gameMode = gameMode;
        this.permissions = Set.of(permissions);
        teleport(location);
    }

    public String getName() {
        return name;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * True only for permissions given at construction, whereas Bukkit also grants operators and
     * default permissions.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }
}
