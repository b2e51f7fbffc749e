// Stand-in for the Bukkit API: the statistics a server keeps of a player.
package org.bukkit;

public enum Statistic {
    /** Ticks played. */
    PLAY_ONE_MINUTE
}
