/*
 * Gathers one shop item's settings through chained setters, then builds an EpicShopItem by writing
 * them into a fresh in-memory YAML configuration under the item path for its slot and passing that
 * section to the item's constructor. Purchase settings are kept only if the trigger is already
 * ITEM when each setter runs, and the target shop only if it is already OPEN_SHOP, so setTrigger
 * has to come first.
 */
package me.belrofen.epicsettokens.shops.builder;

import java.util.ArrayList;
import java.util.List;

import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.api.builder.ShopItemBuilder;
import me.belrofen.epicsettokens.api.shops.ShopItem;
import me.belrofen.epicsettokens.api.shops.ShopPaths;
import me.belrofen.epicsettokens.api.shops.ShopTriggers;
import me.belrofen.epicsettokens.api.shops.TokenShop;
import me.belrofen.epicsettokens.shops.EpicShopItem;
import me.belrofen.epicsettokens.utils.CommonUtils;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class EpicShopItemBuilder implements ShopItemBuilder {

    private ItemStack display;
    private ShopTriggers trigger = ShopTriggers.NONE;
    //Purchase
    private int price;
    /**
     * Every limit below 1 is stored as -1.
     */
    private int limit = -1;
    private boolean giveDisplay;
    private List<String> commands = new ArrayList<>();
    //open another shop
    private String shopName;

    /**
     * The only place display is set; a builder made with new keeps a null display.
     */
    public static ShopItemBuilder create(ItemStack display) {
        EpicShopItemBuilder builder = new EpicShopItemBuilder();
        builder.display = display;
        return builder;
    }

    @Override
    public ShopItemBuilder setTrigger(ShopTriggers trigger) {
        // Earlier setter calls are not replayed, e.g. setPrice(10) before setTrigger(ITEM) leaves
        // price at 0; apply calls trigger.equals, so the trigger must not be null when getItem
        // runs.
        this.trigger = trigger;
        return this;
    }

    @Override
    public ShopItemBuilder setPrice(int price) {
        if (trigger != null && trigger.equals(ShopTriggers.ITEM))
            this.price = price;
        return this;
    }

    @Override
    public ShopItemBuilder setLimit(int limit) {
        // e.g. 0 becomes -1 while 5 stays 5, and this happens before the trigger check.
        if (limit < 1) limit = -1;
        if (trigger != null && trigger.equals(ShopTriggers.ITEM))
            this.limit = limit;
        return this;
    }

    @Override
    public ShopItemBuilder giveDisplayItem(boolean enabled) {
        if (trigger != null && trigger.equals(ShopTriggers.ITEM))
            this.giveDisplay = enabled;
        return this;
    }

    @Override
    public ShopItemBuilder addCommand(String command) {
        if (trigger != null && trigger.equals(ShopTriggers.ITEM))
            this.commands.add(command);
        return this;
    }

    @Override
    public ShopItemBuilder setCommands(List<String> commands) {
        // Stores the caller's list itself, so later changes to it show up in the item.
        if (trigger != null && trigger.equals(ShopTriggers.ITEM))
            this.commands = commands;
        return this;
    }

    @Override
    public ShopItemBuilder setClickShop(TokenShop tokenShop) {
        // Only the shop's name is kept and written as open-shop.
        if (trigger != null && trigger.equals(ShopTriggers.OPEN_SHOP))
            this.shopName = tokenShop.getName();
        return this;
    }

    /**
     * Each call writes into a new configuration, so items made from one builder for different
     * slots do not share sections.
     */
    @Override
    public ShopItem getItem(TokenShop shop, int slot) {
        FileConfiguration file = new YamlConfiguration();
        apply(slot, file);
        return new EpicShopItem(EpicSetTokens.getPlugin(EpicSetTokens.class), slot,
                file.getConfigurationSection(ShopPaths.ITEMS.getPath() + "." + slot),
                shop);
    }

    void apply(int slot, FileConfiguration file) {
        // The last saveItem argument is true only for ITEM triggers.
        if (trigger.equals(ShopTriggers.ITEM))
            CommonUtils.BukkitUtils.saveItem(file, ShopPaths.ITEMS.getPath() + "." + slot + ".display",
                    display, true);
        else
            CommonUtils.BukkitUtils.saveItem(file, ShopPaths.ITEMS.getPath() + "." + slot + ".display",
                    display, false);
        file.set(ShopPaths.ITEMS.getPath() + "." + slot + ".trigger", trigger.name());
        if (trigger.equals(ShopTriggers.OPEN_SHOP))
            file.set(ShopPaths.ITEMS.getPath() + "." + slot + ".open-shop", shopName);
        // Triggers other than ITEM stop here, writing only display, trigger and, for OPEN_SHOP,
        // the shop name.
        if (!trigger.equals(ShopTriggers.ITEM)) return;
        file.set(ShopPaths.ITEMS.getPath() + "." + slot + ".price", price);
        file.set(ShopPaths.ITEMS.getPath() + "." + slot + ".limit", limit);
        file.set(ShopPaths.ITEMS.getPath() + "." + slot + ".purchase.give-display-item", giveDisplay);
        file.set(ShopPaths.ITEMS.getPath() + "." + slot + ".purchase.commands", commands);
    }
}
