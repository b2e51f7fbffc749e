package me.belrofen.epicsettokens.api.data;

import me.belrofen.epicsettokens.api.shops.ShopItem;
import me.belrofen.epicsettokens.api.shops.TokenShop;

/**
 * Represents data about player related items and shops.
 * This is mainly used for purchase and purchase limit data
 */
public interface PlayerData {

    /**
     * Returns the number of purchased item for today
     * @param shop {@link TokenShop}
     * @param item Item in shop
     * @return Number of purchases of item today
     */
    int getPurchases(TokenShop shop,ShopItem item);

    /**
     * Returns the number of purchased item for today
     * @param shop {@link TokenShop}
     * @param item Item in shop
     * @return Number of purchases of item today
     */
    int getLimitPurchases(TokenShop shop,ShopItem item);

    /**
     * Returns if the player can purchase item or if limit is reached
     * @param shop {@link TokenShop}
     * @param item Item in shop
     * @return Boolean weather player can purchase item
     */
    boolean canPurchase(TokenShop shop,ShopItem item);

    /**
     * Returns true if player needs to wait for delay time before purchasing
     * @param shop {@link TokenShop}
     * @param item Item in shop
     * @return Boolean weather player need to wait to purchase time
     */
    boolean isDelayed(TokenShop shop,ShopItem item);

    /**
     * Resets limit of the item in shop
     * @param shop {@link TokenShop}
     * @param item Item in shop
     */
    void resetLimit(TokenShop shop,ShopItem item);
}
