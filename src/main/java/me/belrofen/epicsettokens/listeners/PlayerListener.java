/*
 * Refreshes the token cache of a player on join and again on quit, and on quit it also drops the
 * DataManager's held data. That way the next getPlayerData call reads it anew. While a shop is
 * open, every click is cancelled so nothing can be moved, and a click on a shop slot triggers that
 * slot's item.
 */
package me.belrofen.epicsettokens.listeners;

import me.belrofen.epicsettokens.DependencyInjector;
import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.api.shops.ShopItem;
import me.belrofen.epicsettokens.mysql.MySqlManager;
import me.belrofen.epicsettokens.shops.EpicTokenShop;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Loads balances of joining and quitting players, and hands clicks and closes of open shops to the shops.
 */
public class PlayerListener extends DependencyInjector implements Listener {

    public PlayerListener(EpicSetTokens plugin) {
        super(plugin);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        ((MySqlManager) tokenManager).updateCache(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        ((MySqlManager) tokenManager).updateCache(event.getPlayer());
        // Forgetting comes after the cache update on quit.
        dataManager.forget(event.getPlayer());
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        if (!shopManager.isShopOpen(player)) return;
        // The click is cancelled before the range check, so clicks in the player's own inventory
        // are blocked too while a shop is open.
        event.setCancelled(true);
        // Raw slots from the top inventory's size upward belong to the player's own inventory, and
        // negative ones lie outside the window; in a 27-slot shop, raw slot 30 is ignored.
        if (event.getRawSlot() < 0 || event.getRawSlot() >= event.getInventory().getSize()) return;
        // The cast requires the open shop to be an EpicTokenShop. A slot with no item gives null,
        // and nothing happens.
        ShopItem item = ((EpicTokenShop) shopManager.getOpenShop(player)).getItem(event.getRawSlot());
        if (item != null) item.purchase(player);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        Player player = (Player) event.getPlayer();
        // Only closes the shop record when one is open, so closing other inventories has no
        // effect.
        if (shopManager.isShopOpen(player)) shopManager.closeShop(player);
    }
}
