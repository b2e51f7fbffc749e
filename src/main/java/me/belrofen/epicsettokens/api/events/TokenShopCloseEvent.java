package me.belrofen.epicsettokens.api.events;

import me.belrofen.epicsettokens.api.shops.TokenShop;

import org.bukkit.entity.Player;

/**
 * This gets called when player closes token shop gui
 * {@link #getShop()} can be used to get shop which is closed
 */
public class TokenShopCloseEvent extends TokenShopEvent{

    /**
     * Carries the player who closed the gui and the shop that was closed.
     */
    public TokenShopCloseEvent(Player player, TokenShop shop) {
        super(player, shop);
    }
}
