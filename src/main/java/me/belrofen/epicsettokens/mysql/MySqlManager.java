/*
 * Keeps players' token data in two concurrent maps, one for online and one for offline players,
 * backed by a DatabaseConnection built from the plugin settings. build must run before init or any
 * fetch, because every task here uses that connection. A repeating async task replaces both maps
 * with fresh database snapshots and trims the offline map when its estimated size grows too large.
 * Lookups read the maps on the calling thread, while updateCache, getLatest and setData reach the
 * database on async Bukkit tasks and then move the entry into the map that matches the player's
 * current online state.
 */
package me.belrofen.epicsettokens.mysql;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import me.belrofen.epicsettokens.DependencyInjector;
import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.api.data.TokenData;
import me.belrofen.epicsettokens.api.events.TokensChangeEvent;
import me.belrofen.epicsettokens.api.managers.TokensManager;
import me.belrofen.epicsettokens.data.EpicTokenData;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class MySqlManager extends DependencyInjector implements TokensManager {

    /**
     * The refresh task reassigns these maps wholesale, so entries put here by other tasks between
     * refreshes can be replaced by the next database snapshot.
     */
    private Map<UUID, TokenData> onlineCache = new ConcurrentHashMap<>();
    private Map<UUID, TokenData> offlineCache = new ConcurrentHashMap<>();
    private DatabaseConnection connection;

    public MySqlManager(EpicSetTokens plugin) {
        super(plugin);
    }

    /**
     * The casts assume HOST, DATABASE, USERNAME and PASSWORD hold strings and PORT holds an
     * integer, or a ClassCastException is thrown before any connection exists.
     */
    public void build() {
        connection = ConnectionBuilder.create(plugin)
                .setHostName((String) SqlNodes.HOST.getValue(plugin.getSettings()))
                .setPort((Integer) SqlNodes.PORT.getValue(plugin.getSettings()))
                .setDatabase((String) SqlNodes.DATABASE.getValue(plugin.getSettings()))
                .setUserName((String) SqlNodes.USERNAME.getValue(plugin.getSettings()))
                .setPassword((String) SqlNodes.PASSWORD.getValue(plugin.getSettings()))
                .getConnection();
    }

    /**
     * Must follow build, since the timer dereferences connection on every run.
     */
    public void init() {
        // Regular task that refreshes the cached data of players from the database
        new BukkitRunnable() {
            public void run() {
                // Skips the whole refresh while the plugin is not enabled, leaving both maps as
                // they are.
                if (Bukkit.getPluginManager() == null ||
                        !Bukkit.getPluginManager().isPluginEnabled("EpicSet-Tokens")) {
                    return;
                }
                long time = System.currentTimeMillis(); // Record Check duration time
                onlineCache = connection.getOnlineData(); // Fetch online cache
                // When ENABLE_CACHE is false the offline map is not refreshed and keeps its
                // previous contents, which are still measured below.
                if ((Boolean) SqlNodes.ENABLE_CACHE.getValue(plugin.getSettings()))
                    offlineCache = connection.getOfflineData((Integer) SqlNodes.CACHE_SIZE.getValue(plugin.getSettings())); // get offline players cached data
                time = System.currentTimeMillis() - time;
                // Estimates memory as 16 bytes per UUID key plus each entry's getSize, e.g. 1000
                // entries of 600 bytes give 1000 * 616 = 616000 bytes, which exceeds the limit;
                // the cast requires every offline entry to be an EpicTokenData.
                long size = 0;
                for (UUID id : offlineCache.keySet()) {
                    size += (16 + ((EpicTokenData) offlineCache.get(id)).getSize());
                }
                // 60000 ms is three full 20-second refresh periods.
                if (time > 60000) {
                    plugin.getLogger().log(Level.SEVERE, "MySQL Server took too much time to request data (" + time + "ms).");
                }
                if (size > 600000) { // If data size is more than 600 KB
                    plugin.getLogger().log(Level.SEVERE, "Too much player's data is being cached right now (" + size + " bytes).");
                    plugin.getLogger().log(Level.SEVERE, "Dropping Some Player's data to save space.");
                    dropUselessCache();
                }
            }
        }.runTaskTimerAsynchronously(plugin, 100, 400); // Start after 100 ticks, then update every 20 sec.
    }

    /**
     * Reloads one player's row off the main thread; if nothing is returned, the caches stay
     * unchanged and no event fires.
     */
    public void updateCache(Player player) {
        new BukkitRunnable() {
            public void run() {
                EpicTokenData data = connection.getPlayerData(player, true);
                if (data == null) return;
                plugin.injectMembers(data);
                TokenData oldData = null;
                if (onlineCache.containsKey(player.getUniqueId())) {
                    oldData = onlineCache.get(player.getUniqueId());
                }else if (offlineCache.containsKey(player.getUniqueId()))
                    oldData = offlineCache.get(player.getUniqueId());
                // Fires only when an earlier entry exists and the balance differs, with the
                // difference as the amount, e.g. old 50 and new 80 give +30; the event is called
                // from the async task thread.
                if (oldData != null && oldData.getTokens() != data.getTokens()) {
                    int oldTokens = oldData.getTokens();
                    int newTokens = data.getTokens();
                    TokensChangeEvent event = new TokensChangeEvent(data, newTokens - oldTokens, TokensChangeEvent.ChangeType.DATABASE);
                    Bukkit.getPluginManager().callEvent(event);
                }
                // Putting into both maps and then removing from one leaves the entry in exactly
                // one map, chosen by isOnline at that moment.
                offlineCache.put(player.getUniqueId(), data);
                onlineCache.put(player.getUniqueId(), data);
                if (player.isOnline()) offlineCache.remove(player.getUniqueId());
                else onlineCache.remove(player.getUniqueId());
            }
        }.runTaskAsynchronously(plugin);
    }

    /**
     * Same as the Player version, but the online state comes from Bukkit.getOfflinePlayer for the
     * UUID.
     */
    public void updateCache(UUID playerUuid) {
        new BukkitRunnable() {
            public void run() {
                EpicTokenData data = connection.getPlayerData(playerUuid, true);
                if (data == null) return;
                plugin.injectMembers(data);
                TokenData oldData = null;
                if (onlineCache.containsKey(playerUuid)) {
                    oldData = onlineCache.get(playerUuid);
                }else if (offlineCache.containsKey(playerUuid))
                    oldData = offlineCache.get(playerUuid);
                if (oldData != null && oldData.getTokens() != data.getTokens()) {
                    int oldTokens = oldData.getTokens();
                    int newTokens = data.getTokens();
                    TokensChangeEvent event = new TokensChangeEvent(data, newTokens - oldTokens, TokensChangeEvent.ChangeType.DATABASE);
                    Bukkit.getPluginManager().callEvent(event);
                }
                offlineCache.put(playerUuid, data);
                onlineCache.put(playerUuid, data);
                if (Bukkit.getOfflinePlayer(playerUuid).isOnline()) offlineCache.remove(playerUuid);
                else onlineCache.remove(playerUuid);
            }
        }.runTaskAsynchronously(plugin);
    }

    /**
     * Offline entries come first, then online ones; a UUID present in both maps would appear
     * twice.
     */
    public List<TokenData> getCached() {
        List<TokenData> data = new ArrayList<>();
        data.addAll(offlineCache.values());
        data.addAll(onlineCache.values());
        return data;
    }

    @Override
    public boolean isCached(Player player) {
        if (offlineCache.containsKey(player.getUniqueId()) ||
                onlineCache.containsKey(player.getUniqueId())) return true;
        return false;
    }

    @Override
    public boolean isCached(UUID playerUuid) {
        if (offlineCache.containsKey(playerUuid) ||
                onlineCache.containsKey(playerUuid)) return true;
        return false;
    }

    /**
     * Updates the cache immediately on the calling thread and writes to the database afterwards,
     * so getCached returns the new value before the write finishes.
     */
    public void setData(TokenData data) {
        if (((EpicTokenData) data).isCached())
            throw new IllegalStateException("Cached Data cannot be set. Use getLatest() for un-cached version");
        if (Bukkit.getOfflinePlayer(data.getUuid()).isOnline()) {
            onlineCache.put(data.getUuid(), data);
            offlineCache.remove(data.getUuid());
        } else {
            offlineCache.put(data.getUuid(), data);
            onlineCache.remove(data.getUuid());
        }
        new BukkitRunnable() {
            public void run() {
                connection.setPlayerData(data);
            }
        }.runTaskAsynchronously(plugin);
    }

    /**
     * The online map is checked first, so its entry wins if a UUID is in both.
     */
    @Override
    public TokenData getCached(Player player) {
        if (onlineCache.containsKey(player.getUniqueId()))
            return onlineCache.get(player.getUniqueId());
        if (offlineCache.containsKey(player.getUniqueId()))
            return offlineCache.get(player.getUniqueId());
        return null;
    }

    @Override
    public TokenData getCached(UUID playerUuid) {
        if (onlineCache.containsKey(playerUuid))
            return onlineCache.get(playerUuid);
        if (offlineCache.containsKey(playerUuid))
            return offlineCache.get(playerUuid);
        return null;
    }

    /**
     * Completes the future before placing the data in a cache map, so callbacks on it can run
     * while getCached still returns the older entry; a missing row completes it with null.
     */
    @Override
    public CompletableFuture<TokenData> getLatest(OfflinePlayer player) {
        CompletableFuture<TokenData> task = new CompletableFuture<>();
        new BukkitRunnable() {
            public void run() {
                EpicTokenData data = connection.getPlayerData(player, false);
                if (data != null) plugin.injectMembers(data);
                task.complete(data);
                if (data == null) return;
                if (Bukkit.getOfflinePlayer(data.getUuid()).isOnline()) {
                    onlineCache.put(data.getUuid(), data);
                    offlineCache.remove(data.getUuid());
                } else {
                    offlineCache.put(data.getUuid(), data);
                    onlineCache.remove(data.getUuid());
                }
            }
        }.runTaskAsynchronously(plugin);
        return task;
    }

    /**
     * Unlike the OfflinePlayer version, this caches the data before completing the future.
     */
    @Override
    public CompletableFuture<TokenData> getLatest(UUID playerUuid) {
        CompletableFuture<TokenData> task = new CompletableFuture<>();
        new BukkitRunnable() {
            public void run() {
                EpicTokenData data = connection.getPlayerData(playerUuid, false);
                if (data != null) {
                    plugin.injectMembers(data);
                    if (Bukkit.getOfflinePlayer(data.getUuid()).isOnline()) {
                        onlineCache.put(data.getUuid(), data);
                        offlineCache.remove(data.getUuid());
                    } else {
                        offlineCache.put(data.getUuid(), data);
                        onlineCache.remove(data.getUuid());
                    }
                }
                task.complete(data);
            }
        }.runTaskAsynchronously(plugin);
        return task;
    }

    /**
     * Resolves the name through Bukkit.getOfflinePlayer and delegates to the UUID lookup.
     */
    @Override
    public boolean isCached(String playerName) {
        OfflinePlayer player = Bukkit.getOfflinePlayer(playerName);
        if (player != null) return isCached(player.getUniqueId());
        return false;
    }

    @Override
    public TokenData getCached(String playerName) {
        OfflinePlayer player = Bukkit.getOfflinePlayer(playerName);
        if (player != null) return getCached(player.getUniqueId());
        return null;
    }

    /**
     * Returns null rather than a future when no OfflinePlayer is found.
     */
    @Override
    public CompletableFuture<TokenData> getLatest(String playerName) {
        OfflinePlayer player = Bukkit.getOfflinePlayer(playerName);
        if (player != null) return getLatest(player.getUniqueId());
        return null;
    }

    /**
     * Shrinks the offline map to 500 entries; each pass scans every entry and removes one, so 620
     * entries mean 120 passes, and with 500 or fewer the loop is skipped but the log still reports
     * a zero or negative count.
     */
    private void dropUselessCache() {
        int sizeToDrop = offlineCache.size() - 500; // Keep at most 500 players in the offline cache.
        for (int index = 0; index < sizeToDrop; index++) {
            UUID toDrop = null;
            // Starting at Integer.MIN_VALUE makes the first entry with a statistic the candidate,
            // and later entries replace it only with a strictly higher PLAY_ONE_MINUTE.
            int playTime = Integer.MIN_VALUE;
            for (UUID id : offlineCache.keySet()) {
                // An entry with no OfflinePlayer is taken at once and ends the scan.
                if (Bukkit.getOfflinePlayer(id) == null) {
                    toDrop = id;
                    break;
                } else if (Bukkit.getOfflinePlayer(id) != null &&
                        Bukkit.getOfflinePlayer(id).getStatistic(Statistic.PLAY_ONE_MINUTE) > playTime) {
                    toDrop = id;
                    playTime = Bukkit.getOfflinePlayer(id).getStatistic(Statistic.PLAY_ONE_MINUTE);
                }
            }
            if (toDrop != null)
                offlineCache.remove(toDrop);
        }
        plugin.getLogger().log(Level.SEVERE, "Dropped cache for " + sizeToDrop + " Players.");
    }
}
