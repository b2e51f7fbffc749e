/*
 * Lists four trigger kinds: an item, opening a shop, closing the GUI, or none.
 */
package me.belrofen.epicsettokens.api.shops;

public enum ShopTriggers {
    ITEM,OPEN_SHOP,NONE,CLOSE_GUI
}
