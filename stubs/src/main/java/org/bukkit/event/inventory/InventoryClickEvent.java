// Stand-in for the Bukkit API: called when a player clicks a slot of the inventory view they have open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final Inventory inventory;
    private final int rawSlot;
    private boolean cancelled;

    public InventoryClickEvent(Player player, Inventory inventory, int rawSlot) {
        this.player = player;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
    }

    public Player getWhoClicked() {
        return player;
    }

    /** The top inventory of the view. */
    public Inventory getInventory() {
        return inventory;
    }

    /** Slots below the top inventory's size are in the top inventory. */
    public int getRawSlot() {
        return rawSlot;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
