package me.belrofen.epicsettokens.api.permission;

import org.bukkit.entity.Player;

/**
 * Permission used for getting items from shop
 * Shop uses these permission to check if player can use that item or not
 */
public interface ShopPermission {

    /**
     * Tell you weather player has permission or not
     * @param player Player to check
     * @return Boolean weather player has permission
     */
    boolean hasPermission(Player player);

    /**
     * Send the fail message to player.
     * This message will be provided in config you used to create
     * @param player Player to send message
     */
    void sendFailMessage(Player player);

    /**
     * This method checks weather player has permission or not
     * If player does not have permission it will send players
     * permission fail message and returns false
     * See {@link #hasPermission(Player)} and
     * {@link #sendFailMessage(Player)} for more details about
     * these functions
     * @param player Player to be checked
     * @return Boolean weather player has permission
     */
    boolean checkPermission(Player player);
}
