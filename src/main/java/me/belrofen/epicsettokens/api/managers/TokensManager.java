package me.belrofen.epicsettokens.api.managers;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import me.belrofen.epicsettokens.api.data.TokenData;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Provides methods to manage tokens data
 * <p>
 * <b>Note :</b><i>Use this class to retrieve tokens data rather than creating its instance</i>
 * </p>
 */
public interface TokensManager {

    /**
     * Returns if data of player is cached
     *
     * @param player Player to check
     * @return Boolean weather is present
     */
    boolean isCached(Player player);

    /**
     * Returns if data is available for player associated with this uuid
     *
     * @param uuid uuid of player
     * @return Boolean weather data is available
     */
    boolean isCached(UUID uuid);

    /**
     * Returns if data is available for player associated with this name
     *
     * @param name name of player
     * @return Boolean weather data is available
     */
    @Deprecated
    boolean isCached(String name);

    /**
     * Returns cached {@link TokenData} of this player or null
     *
     * @param player Player to get data
     * @return {@link TokenData} associated with Player
     */
    TokenData getCached(Player player);

    /**
     * Returns cached {@link TokenData} of the given UUID or null
     *
     * @param uuid uuid of player to get data
     * @return {@link TokenData} associated with Player
     */
    TokenData getCached(UUID uuid);

    /**
     * Returns cached {@link TokenData} of the given Name or null
     *
     * @param name name of player to get data
     * @return {@link TokenData} associated with Player
     */
    @Deprecated
    TokenData getCached(String name);

    /**
     * <p>
     * Returns {@link TokenData} of the player as a {@link CompletableFuture}.
     * </p>
     * <i>This method will not return null but when the returning future is
     * completed it will return data or null</i><br>
     *
     * <b>Note :</b><i>Do not use {@link CompletableFuture#get()} or other similar methods.<br>
     * Use {@link CompletableFuture#thenAccept(Consumer)} or
     * {@link CompletableFuture#thenRun(Runnable)}</i><br>
     *
     * <i>Example :<br>
     * getLatest(player).thenAccept(data)->{ //Your task goes to here }; <br>
     * Make sure Not to <b>block</b> main thread using {@link CompletableFuture#get()} and other
     * blocking methods. Please <b>do run</b> specific operations which needs data
     * here</i><br>
     *
     * @param player Player to obtain {@link TokenData} of
     * @return CompletableFuture Of {@link TokenData}
     */
    CompletableFuture<TokenData> getLatest(OfflinePlayer player);

    /**
     * Returns the {@link TokenData} of the given uuid as a {@link CompletableFuture}
     * <p>
     * <i>This method will not return null but when the returning future is
     * completed it will return data or null</i><br>
     *
     * <b>Note :</b><i>Do not use {@link CompletableFuture#get()} or other similar methods.<br>
     * Use {@link CompletableFuture#thenAccept(Consumer)} or
     * {@link CompletableFuture#thenRun(Runnable)}</i><br>
     *
     * <i>Example :<br>
     * getLatest(uuid).thenAccept(data)->{ //Your task goes to here }; <br>
     * Make sure Not to <b>block</b> main thread using {@link CompletableFuture#get()} and other
     * blocking methods. Please <b>do run</b> specific operations which needs data
     * here</i><br>
     *
     * @param uuid uuid used to fetch {@link TokenData}
     * @return CompletableFuture Of {@link TokenData}
     */
    CompletableFuture<TokenData> getLatest(UUID uuid);

    /**
     * Returns the {@link TokenData} of the given name as a {@link CompletableFuture}
     * <p>
     * <i>This method will not return null but when the returning future is
     * completed it will return data or null</i><br>
     *
     * <b>Note :</b><i>Do not use {@link CompletableFuture#get()} or other similar methods.<br>
     * Use {@link CompletableFuture#thenAccept(Consumer)} or
     * {@link CompletableFuture#thenRun(Runnable)}</i><br>
     *
     * <i>Example :<br>
     * getLatest(name).thenAccept(data)->{ //Your task goes to here }; <br>
     * Make sure Not to <b>block</b> main thread using {@link CompletableFuture#get()} and other
     * blocking methods. Please <b>do run</b> specific operations which needs data
     * here</i><br>
     *
     * @param name name used to fetch {@link TokenData}
     * @return CompletableFuture Of {@link TokenData}
     */
    @Deprecated
    CompletableFuture<TokenData> getLatest(String name);
}
