// Stand-in for the Bukkit API.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Objective {

    private final Map<String, Score> scores = new HashMap<>();

    public Score getScore(String entry) {
        // A null entry gets a Score here, unlike Bukkit, which throws.
        return scores.computeIfAbsent(entry, name -> new Score());
    }
}
