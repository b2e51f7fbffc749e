package me.belrofen.epicsettokens.api;

import java.util.List;

import me.belrofen.epicsettokens.api.data.PlayerData;
import me.belrofen.epicsettokens.api.managers.ShopManager;
import me.belrofen.epicsettokens.api.managers.TokensManager;
import me.belrofen.epicsettokens.api.permission.ShopPermission;

import org.bukkit.entity.Player;

/**
 * Main API for EpicSetTokens
 */
public interface TokensApi {

    /**
     * Returns {@link TokensManager} which is used to manage tokens data
     * @return TokensManager {@link TokensManager}
     */
    TokensManager getTokensManager();

    /**
     * Returns {@link ShopManager} which is used to manage shop data
     * @return ShopManager {@link ShopManager}
     */
    ShopManager getShopManager();

    /**
     * Returns {@link PlayerData} for given player
     * @param player Player to get data
     * @return {@link PlayerData} associated with player
     */
    PlayerData getPlayerData(Player player);

    /**
     * Creates a permission from multiple strings
     * @param format PermissionFormat
     * @param values Values to be replaced in PermissionFormat
     * @return ShopPermission {@link ShopPermission} created out of permission/s
     */
    ShopPermission createPermission(String format,List<String> values);

    /**
     * Creates a permission for single string
     * @param format PermissionFormat
     * @param value Value to be replaced in PermissionFormat
     * @return ShopPermission {@link ShopPermission} created out of permission/s
     */
    ShopPermission createPermission(String format,String value);
}
