/*
 * Built once per slot from the slot's configuration section. getDisplayItem fills placeholders on
 * a copy, purchase acts on the trigger, and buy runs the token purchase. buy checks the delay and
 * limit at once, asks the TokensManager for the latest balance, and then does the rest in a task
 * on the main server thread. There it checks the balance, takes the price, which stores it and
 * fires a TokensChangeEvent, gives the rewards and counts the purchase.
 */
package me.belrofen.epicsettokens.shops;

import java.util.ArrayList;
import java.util.List;

import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.api.events.TokensChangeEvent;
import me.belrofen.epicsettokens.api.shops.ShopItem;
import me.belrofen.epicsettokens.api.shops.ShopTriggers;
import me.belrofen.epicsettokens.api.shops.TokenShop;
import me.belrofen.epicsettokens.data.EpicPlayerData;
import me.belrofen.epicsettokens.data.EpicTokenData;
import me.belrofen.epicsettokens.utils.ColorUtils;
import me.belrofen.epicsettokens.utils.CommonUtils;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * An item of a shop, read from its section: display, trigger, open-shop, price, limit and purchase. A click runs its
 * trigger.
 */
public class EpicShopItem implements ShopItem {

    private final EpicSetTokens plugin;
    private final int slot;
    private final TokenShop shop;
    private ItemStack display;
    private final ShopTriggers trigger;
    private final String openShop;
    private final int price;
    private int limit;
    private final boolean giveDisplay;
    private final List<String> commands;

    public EpicShopItem(EpicSetTokens plugin, int slot, ConfigurationSection section, TokenShop shop) {
        this.plugin = plugin;
        this.slot = slot;
        this.shop = shop;
        display = CommonUtils.BukkitUtils.getItem(section.getConfigurationSection("display"));
        // The name is upper-cased, so "open_shop" in the file matches OPEN_SHOP; an unknown name
        // makes valueOf throw an IllegalArgumentException, and a missing key means NONE.
        trigger = section.isSet("trigger") ? ShopTriggers.valueOf(section.getString("trigger").toUpperCase())
                : ShopTriggers.NONE;
        // Null when the key is absent; it is read only by the OPEN_SHOP trigger.
        openShop = section.getString("open-shop");
        // Missing price and limit read as 0, a missing give-display-item as false, and missing
        // commands as an empty list.
        price = section.getInt("price");
        limit = section.getInt("limit");
        giveDisplay = section.getBoolean("purchase.give-display-item");
        commands = section.getStringList("purchase.commands");
    }

    @Override
    public int getSlot() {
        return slot;
    }

    @Override
    public void setLimit(int limit) {
        // Changes only this object; fill reads it for %limit%.
        this.limit = limit;
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public void setDisplayItem(ItemStack itemStack) {
        display = itemStack;
    }

    /**
     * The display with %price% (after the discount), %limit% and the player's %purchases% filled in.
     */
    @Override
    public ItemStack getDisplayItem(Player player) {
        // Placeholders are filled on a clone, so the stored display keeps its placeholders for the
        // next player.
        ItemStack item = display.clone();
        ItemMeta meta = item.getItemMeta();
        if (meta.hasDisplayName()) meta.setDisplayName(fill(meta.getDisplayName(), player));
        if (meta.hasLore()) {
            List<String> lore = new ArrayList<>();
            for (String line : meta.getLore()) lore.add(fill(line, player));
            meta.setLore(lore);
        }
        item.setItemMeta(meta);
        return item;
    }

    private String fill(String text, Player player) {
        // The player's purchase count is looked up only when the text asks for it.
        if (text.contains("%purchases%"))
            text = text.replace("%purchases%", "" + plugin.getPlayerData(player).getLimitPurchases(shop, this));
        // %price% shows the discounted price, the same cost that buy charges, while %limit% shows
        // the raw limit.
        return text.replace("%price%", "" + shop.getDiscountedPrice(price)).replace("%limit%", "" + limit);
    }

    @Override
    public void purchase(Player player) {
        switch (trigger) {
        case ITEM:
            buy(player);
            break;
        case OPEN_SHOP:
            TokenShop target = plugin.getShopManager().getShop(openShop);
            // A missing target shop, or one the player may not use, does nothing and sends no
            // message.
            if (target != null && target.hasPermission(player)) plugin.getShopManager().openShop(player, target);
            break;
        case CLOSE_GUI:
            // Closing the inventory fires an InventoryCloseEvent, which PlayerListener uses to
            // close the shop record.
            player.closeInventory();
            break;
        case NONE:
            break;
        }
    }

    /**
     * Refused while delayed, at the limit, or when the latest balance is below the discounted price; otherwise the
     * price is taken on the main thread, the rewards are handed out and the purchase is counted.
     */
    private void buy(Player player) {
        EpicPlayerData data = (EpicPlayerData) plugin.getPlayerData(player);
        // Worked out once, so the messages and the balance check use the same cost.
        int cost = shop.getDiscountedPrice(price);
        // The delay is checked before the limit, so a delayed item that is also at its limit
        // reports "delayed".
        if (data.isDelayed(shop, this)) {
            send(player, "delayed", cost);
            return;
        }
        if (!data.canPurchase(shop, this)) {
            send(player, "limit-reached", cost);
            return;
        }
        // The callback may run off the main thread, so runTask moves the balance change, inventory
        // change and command dispatch onto the main server thread.
        plugin.getTokensManager().getLatest(player).thenAccept(tokens -> new BukkitRunnable() {
            public void run() {
                // A missing balance counts as not enough tokens.
                if (tokens == null || tokens.getTokens() < cost) {
                    send(player, "not-enough-tokens", cost);
                    return;
                }
                ((EpicTokenData) tokens).setTokens(tokens.getTokens() - cost, TokensChangeEvent.ChangeType.PURCHASE);
                // The player gets the filled-in display copy, not the stored one.
                if (giveDisplay) player.getInventory().addItem(getDisplayItem(player));
                for (String command : commands)
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
                // EpicShopItem.this is needed because a plain this inside the runnable is the
                // runnable.
                data.addPurchase(shop, EpicShopItem.this);
                send(player, "purchased", cost);
            }
        }.runTask(plugin));
    }

    private void send(Player player, String message, int cost) {
        // The name comes from the filled display, so placeholders in it are already replaced.
        String item = CommonUtils.BukkitUtils.getItemName(getDisplayItem(player));
        // For example, message "purchased" reads the list at messages.shop.purchased.
        for (String line : plugin.getSettings().getFile().getStringList("messages.shop." + message)) {
            player.sendMessage(ColorUtils.applyColor(line.replace("%item%", item).replace("%price%", "" + cost)));
        }
    }
}
