package me.belrofen.epicsettokens.api.events;

import me.belrofen.epicsettokens.api.data.TokenData;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * This gets called when a player's tokens change, with the signed amount of the change
 */
public class TokensChangeEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    private final TokenData data;
    private final int amount;
    private final ChangeType type;

    public TokensChangeEvent(TokenData data, int amount, ChangeType type) {
        this.data = data;
        this.amount = amount;
        this.type = type;
    }

    public TokenData getData() {
        return data;
    }

    public int getAmount() {
        return amount;
    }

    public ChangeType getType() {
        return type;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * What changed the tokens: a command, the database, or a shop purchase
     */
    public enum ChangeType {
        COMMAND, DATABASE, PURCHASE
    }
}
