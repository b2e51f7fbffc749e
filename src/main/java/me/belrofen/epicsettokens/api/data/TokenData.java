package me.belrofen.epicsettokens.api.data;

import java.util.UUID;

/**
 * Represents the data related to tokens
 */
public interface TokenData {

    /**
     * Returns the name of player associated with this data
     * @return String name of player
     */
    String getPlayerName();

    /**
     * Returns the uuid of the player associated with this data
     * @return uuid of player
     */
    UUID getUuid();

    /**
     * Returns the number of tokens associated with player
     * @return Int number of tokens
     */
    int getTokens();

    /**
     * Sets tokens of a player.<br>
     * <p>
     * <b>Note :</b><i>This method will not set data but will change it's value for other requests.
     * This class returned by either {@link TokensManager#getCached(Player)} or by
     * {@link TokensManager#getLatest(OfflinePlayer)}</i>
     * <i>Please do not use or keep any other reference of data which is set</i>
     * </p>
     * @param tokens Number of tokens to set
     */
    void setTokens(int tokens);
}
