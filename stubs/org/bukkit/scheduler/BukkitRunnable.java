// Stand-in for the Bukkit API: a task that the server runs once, after a delay in ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    private boolean scheduled;

    /**
     * Returns nothing, whereas Bukkit returns the scheduled BukkitTask.
     */
    public void runTaskLater(JavaPlugin plugin, long delay) {
        if (scheduled) {
            throw new IllegalStateException("Already scheduled");
        }
        scheduled = true;
        plugin.getServer().schedule(this, delay);
    }
}
