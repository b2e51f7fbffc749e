// Stand-in for the Bukkit API: a player with the state the stand-in server sets.
package org.bukkit.entity;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player implements OfflinePlayer, CommandSender {

    private final String name;
    private final UUID uuid;
    public final Set<String> permissions = ConcurrentHashMap.newKeySet();
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final Inventory inventory = new Inventory(36, "inventory");
    private volatile Inventory openInventory;
    private volatile boolean online, op;
    private long joined, played;

    public Player(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        if (online) joined = System.currentTimeMillis();
        else if (this.online) played += System.currentTimeMillis() - joined;
        this.online = online;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Ops hold every node, as the nodes that default to op do on a server. */
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public void sendMessage(String message) {
        Bukkit.print(name, messages, message);
    }

    public int getStatistic(Statistic statistic) {
        // Play time is wall-clock time over 50 ms rather than ticks run, so 60 s online gives 1200
        // even when a server would lag.
        return (int) ((played + (online ? System.currentTimeMillis() - joined : 0)) / 50);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * This is null when nothing is open; Bukkit returns an InventoryView, never null, whose top is
     * the crafting grid when nothing is open.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    /** Closes the inventory that is open, then shows the new one. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        System.out.println("[" + name + "] opened " + inventory);
    }

    public void closeInventory() {
        Inventory closed = openInventory;
        if (closed == null) return;
        openInventory = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
    }
}
