// Stand-in for the Bukkit API: a task for the server's scheduler; delays and periods are in ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    public void runTask(JavaPlugin plugin) {
        Bukkit.schedule(this, 0, 0, false);
    }

    public void runTaskLater(JavaPlugin plugin, long delay) {
        Bukkit.schedule(this, delay, 0, false);
    }

    public void runTaskAsynchronously(JavaPlugin plugin) {
        Bukkit.schedule(this, 0, 0, true);
    }

    public void runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
        Bukkit.schedule(this, delay, period, true);
    }
}
