/*
 * Declares shop lookup by name, listing of shop names and deletion, along with tracking of the
 * shop each player has open and opening or closing it.
 */
package me.belrofen.epicsettokens.api.managers;

import java.util.List;

import me.belrofen.epicsettokens.api.shops.TokenShop;

import org.bukkit.entity.Player;

public interface ShopManager {

    TokenShop getShop(String name);

    List<String> getAllShops();

    boolean isShop(String name);

    boolean isShopOpen(Player player);

    void openShop(Player player,TokenShop shop);

    TokenShop getOpenShop(Player player);

    void deleteShop(TokenShop shop);

    void closeShop(Player player);
}
