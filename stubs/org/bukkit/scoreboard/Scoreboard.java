// Stand-in for the Bukkit API: objectives by name. The stand-in server keeps no statistics, so
// scores change only when set.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {

    private final Map<String, Objective> objectives = new HashMap<>();

    /** Null when no objective has the name. */
    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public Objective registerNewObjective(String name, String criteria) {
        Objective objective = new Objective();
        // A name already in use replaces the old objective here, unlike Bukkit, which throws
        // IllegalArgumentException.
        objectives.put(name, objective);
        return objective;
    }
}
