// Stand-in for the Bukkit API: a few of the server's item types.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, CHEST, PAPER, BOOK, BARRIER, ARROW, EMERALD, DIAMOND, GOLD_INGOT, IRON_INGOT, DIAMOND_SWORD, GOLDEN_APPLE
}
