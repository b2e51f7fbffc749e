/*
 * The HandlerList is a static field of this abstract base, so every subclass shares it.
 * getHandlers and the static getHandlerList return that same list, which is how Bukkit's event
 * system finds the listeners.
 */
package me.belrofen.epicsettokens.api.events;

import me.belrofen.epicsettokens.api.shops.TokenShop;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Base of the token shop events, carrying the player and the shop
 */
public abstract class TokenShopEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final TokenShop shop;

    public TokenShopEvent(Player player, TokenShop shop) {
        this.player = player;
        this.shop = shop;
    }

    public Player getPlayer() {
        return player;
    }

    public TokenShop getShop() {
        return shop;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
