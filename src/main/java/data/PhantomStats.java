/*
 * Copies two integers from the config's phantom_stats section into static fields that
 * PhantomStatsConsumer reads each time it sizes a phantom. initiate must run first; until then
 * both getters return 0 and isInitiated is false.
 */
package data;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The phantom_stats config section, read once by initiate.
 */
public class PhantomStats {

    private static final String sectionPath = "phantom_stats";

    private static boolean initiated;

    private static int scorePerSize;
    private static int maxSize;

    public static void initiate(JavaPlugin plugin) {
        ConfigurationSection section = plugin.getConfig().getConfigurationSection(sectionPath);
        // A missing key reads as 0, and score_per_size must be nonzero because
        // PhantomStatsConsumer divides by it.
        scorePerSize = section.getInt("score_per_size");
        maxSize = section.getInt("max_size");
        initiated = true;
    }

    public static boolean isInitiated() {
        return initiated;
    }

    public static int getScorePerSize() {
        return scorePerSize;
    }

    public static int getMaxSize() {
        return maxSize;
    }
}
