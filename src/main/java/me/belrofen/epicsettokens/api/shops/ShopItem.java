/*
 * Declares a shop entry with an inventory slot, a settable purchase limit, a per-player display
 * item and a purchase action.
 */
package me.belrofen.epicsettokens.api.shops;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface ShopItem {

    int getSlot();

    void setLimit(int limit);

    int getLimit();

    void setDisplayItem(ItemStack itemStack);

    ItemStack getDisplayItem(Player player);

    void purchase(Player player);
}
