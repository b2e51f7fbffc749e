package me.belrofen.epicsettokens.shops;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.api.shops.ShopItem;
import me.belrofen.epicsettokens.api.shops.ShopPaths;
import me.belrofen.epicsettokens.api.shops.TokenShop;
import me.belrofen.epicsettokens.utils.ColorUtils;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * A shop read from its file: title, rows, an optional permission node, a discount and the items by slot. The shop
 * that a player opens is a copy made for that player, its viewer.
 */
public class EpicTokenShop implements TokenShop {

    private final EpicSetTokens plugin;
    private final String name;
    private final FileConfiguration file;
    private final Player viewer;
    private final Map<Integer, ShopItem> items = new TreeMap<>();

    public EpicTokenShop(EpicSetTokens plugin, String name, FileConfiguration file, Player viewer) {
        this.plugin = plugin;
        this.name = name;
        this.file = file;
        this.viewer = viewer;
        ConfigurationSection section = file.getConfigurationSection(ShopPaths.ITEMS.getPath());
        if (section == null) return;
        for (String key : section.getKeys(false)) {
            int slot = Integer.parseInt(key);
            items.put(slot, new EpicShopItem(plugin, slot, section.getConfigurationSection(key), this));
        }
    }

    /**
     * A copy of this shop for the player who opens it.
     */
    EpicTokenShop open(Player player) {
        return new EpicTokenShop(plugin, name, file, player);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isGuiOpen() {
        return viewer != null && plugin.getShopManager().getOpenShop(viewer) == this;
    }

    /**
     * Without a permission node every player passes.
     */
    @Override
    public boolean hasPermission(Player player) {
        return !file.isSet("permission") || player.hasPermission(file.getString("permission"));
    }

    @Override
    public Player getViewer() {
        return viewer;
    }

    @Override
    public boolean isDiscount() {
        return file.getBoolean("discount.enabled");
    }

    /**
     * The price less the discount's percentage, rounded down.
     */
    @Override
    public int getDiscountedPrice(int price) {
        if (!isDiscount()) return price;
        return price * (100 - file.getInt("discount.percent")) / 100;
    }

    @Override
    public int getDiscountTime() {
        return file.getInt("discount.time");
    }

    public String getTitle() {
        return ColorUtils.applyColor(file.isSet("title") ? file.getString("title") : name);
    }

    public int getRows() {
        return file.isSet("rows") ? file.getInt("rows") : 6;
    }

    public Collection<ShopItem> getItems() {
        return items.values();
    }

    public ShopItem getItem(int slot) {
        return items.get(slot);
    }
}
