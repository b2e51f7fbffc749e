/*
 * Keeps the shops read from the data folder's Shops folder, keyed by lower-cased name, and tracks
 * the copy of a shop that each player has open. At construction the example shop is copied out
 * when the folder is missing, and each .yml file then becomes an EpicTokenShop with no viewer.
 * openShop asks the shop for a per-player copy, fills a chest inventory from its items, opens it,
 * and only then records the copy by UUID and fires the open event. closeShop drops that record and
 * fires the close event only when a record was there.
 */
package me.belrofen.epicsettokens.shops;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.belrofen.epicsettokens.DependencyInjector;
import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.api.events.TokenShopCloseEvent;
import me.belrofen.epicsettokens.api.events.TokenShopOpenEvent;
import me.belrofen.epicsettokens.api.managers.ShopManager;
import me.belrofen.epicsettokens.api.shops.ShopItem;
import me.belrofen.epicsettokens.api.shops.TokenShop;
import me.belrofen.epicsettokens.utils.YamlManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Loads one shop from each file of the data folder's Shops folder, named by the file, and copies the example shop
 * out when that folder is absent.
 */
public class EpicShopManager extends DependencyInjector implements ShopManager {

    private final File folder;
    /**
     * Values are the shared shops with a null viewer; keys are lower-cased so that getShop ignores
     * case.
     */
    private final Map<String, EpicTokenShop> shops = new ConcurrentHashMap<>();
    /**
     * Holds the per-player copy from openShop, not the shared shop, so identity checks such as
     * isGuiOpen compare against the copy.
     */
    private final Map<UUID, EpicTokenShop> openShops = new ConcurrentHashMap<>();

    public EpicShopManager(EpicSetTokens plugin) {
        super(plugin);
        folder = new File(plugin.getDataFolder(), "Shops");
        // Copies Shops/example.yml out of the jar so that the loop below has the example shop to
        // load.
        if (!folder.exists()) new YamlManager(plugin, "example", "Shops");
        for (File file : folder.listFiles((dir, fileName) -> fileName.endsWith(".yml"))) {
            // Cuts the four characters of ".yml", e.g. "Example.yml" becomes "Example"; the shop
            // keeps that case as its name, while the map key is "example".
            String name = file.getName().substring(0, file.getName().length() - 4);
            shops.put(name.toLowerCase(), new EpicTokenShop(plugin, name,
                    new YamlManager(plugin, name, "Shops").getFile(), null));
        }
    }

    @Override
    public TokenShop getShop(String name) {
        // A null name gives null instead of failing in toLowerCase.
        return name == null ? null : shops.get(name.toLowerCase());
    }

    @Override
    public List<String> getAllShops() {
        // Names keep their file case and follow the map's iteration order, with no sorting.
        List<String> names = new ArrayList<>();
        for (TokenShop shop : shops.values()) names.add(shop.getName());
        return names;
    }

    @Override
    public boolean isShop(String name) {
        return getShop(name) != null;
    }

    @Override
    public boolean isShopOpen(Player player) {
        return openShops.containsKey(player.getUniqueId());
    }

    /**
     * Opens the player's copy of the shop in a chest inventory that shows each item's display for the player.
     */
    @Override
    public void openShop(Player player, TokenShop shop) {
        // Only EpicTokenShop instances pass this cast; the copy carries the player as its viewer.
        EpicTokenShop view = ((EpicTokenShop) shop).open(player);
        // Size is rows times nine, e.g. the default of 6 rows gives 54 slots.
        Inventory inventory = Bukkit.createInventory(null, view.getRows() * 9, view.getTitle());
        // The display item is built for this player, so placeholders such as %price% show this
        // player's price.
        for (ShopItem item : view.getItems()) inventory.setItem(item.getSlot(), item.getDisplayItem(player));
        // Opening closes the inventory that was open, and with it that shop, before this one is kept.
        player.openInventory(inventory);
        // Keeping it after openInventory means the close of the previous inventory removes the old
        // copy, not this one.
        openShops.put(player.getUniqueId(), view);
        Bukkit.getPluginManager().callEvent(new TokenShopOpenEvent(player, view));
    }

    @Override
    public TokenShop getOpenShop(Player player) {
        return openShops.get(player.getUniqueId());
    }

    @Override
    public void deleteShop(TokenShop shop) {
        shops.remove(shop.getName().toLowerCase());
        new File(folder, shop.getName() + ".yml").delete();
    }

    @Override
    public void closeShop(Player player) {
        // remove gives back the recorded copy or null, so a second close in a row fires no event.
        TokenShop shop = openShops.remove(player.getUniqueId());
        if (shop != null) Bukkit.getPluginManager().callEvent(new TokenShopCloseEvent(player, shop));
    }
}
