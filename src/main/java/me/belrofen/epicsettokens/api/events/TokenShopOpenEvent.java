package me.belrofen.epicsettokens.api.events;

import me.belrofen.epicsettokens.api.shops.TokenShop;

import org.bukkit.entity.Player;

/**
 * This gets called when player opens token shop gui
 * {@link #getShop()} can be used to get shop which is opened
 */
public class TokenShopOpenEvent extends TokenShopEvent{

    /**
     * Carries the player who opened the gui and the shop being opened.
     */
    public TokenShopOpenEvent(Player player, TokenShop shop) {
        super(player, shop);
    }
}
