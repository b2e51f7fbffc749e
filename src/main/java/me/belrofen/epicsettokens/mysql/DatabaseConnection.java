/*
 * Holds one JDBC connection, opened in the constructor, which also makes the table with uuid as
 * its primary key. Reads return EpicTokenData flagged as cached or not, and writes insert a row or
 * update the existing one. The methods that run statements are synchronized on this object, so
 * only one runs at a time. getOnlineData goes through the synchronized getPlayerData. After
 * construction, SQL errors are logged instead of thrown and show up as null, an empty map or a
 * partial map.
 */
package me.belrofen.epicsettokens.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.api.data.TokenData;
import me.belrofen.epicsettokens.data.EpicTokenData;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * One JDBC connection, shared by the threads that use it one at a time, to the table of balances.
 */
public class DatabaseConnection {

    /**
     * The table name is joined into every statement's text.
     */
    private static final String TABLE = "epicset_tokens";

    private final EpicSetTokens plugin;
    private final Connection connection;

    /**
     * Package-private so that ConnectionBuilder builds it; it throws SQLException if either the
     * connect or the table creation fails.
     */
    DatabaseConnection(EpicSetTokens plugin, String url, String user, String password) throws SQLException {
        this.plugin = plugin;
        connection = DriverManager.getConnection(url, user, password);
        // try-with-resources closes the statement, while the connection stays open for later
        // calls.
        try (PreparedStatement statement = connection.prepareStatement("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (uuid CHAR(36) NOT NULL PRIMARY KEY, name VARCHAR(16) NOT NULL, tokens INT NOT NULL)")) {
            statement.execute();
        }
    }

    /**
     * Cached data of every online player, made for those without a row.
     */
    public Map<UUID, TokenData> getOnlineData() {
        // A ConcurrentHashMap accepts no null values, which is why a null result is skipped below.
        Map<UUID, TokenData> data = new ConcurrentHashMap<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            // An online player without a row gets a 0-token row inserted, so null here comes only
            // from an SQL error.
            EpicTokenData playerData = getPlayerData(player, true);
            if (playerData != null) data.put(player.getUniqueId(), playerData);
        }
        return data;
    }

    /**
     * Cached data of up to cacheSize players who are offline.
     */
    public synchronized Map<UUID, TokenData> getOfflineData(int cacheSize) {
        // Same map type as getOnlineData, so both caches behave alike.
        Map<UUID, TokenData> data = new ConcurrentHashMap<>();
        try (PreparedStatement statement = connection.prepareStatement("SELECT uuid, name, tokens FROM " + TABLE)) {
            ResultSet rows = statement.executeQuery();
            // The loop stops once cacheSize entries are stored, and rows of online players are
            // skipped without counting. With cacheSize 2 and rows A offline, B online, C offline,
            // it stores A and C and stops. The rows come in no set order, and a cacheSize of 0
            // gives an empty map.
            while (rows.next() && data.size() < cacheSize) {
                EpicTokenData playerData = read(rows, true);
                // Online players are left out here because getOnlineData covers them.
                if (!Bukkit.getOfflinePlayer(playerData.getUuid()).isOnline())
                    data.put(playerData.getUuid(), playerData);
            }
        } catch (SQLException e) {
            // On an error, the entries gathered before it are still returned.
            plugin.getLogger().log(Level.SEVERE, "Could not read offline players' tokens", e);
        }
        return data;
    }

    public EpicTokenData getPlayerData(UUID playerUuid, boolean cached) {
        // Looks the player up by UUID through Bukkit, then reads as below.
        return getPlayerData(Bukkit.getOfflinePlayer(playerUuid), cached);
    }

    /**
     * The player's row, or null when there is none; an online player without one gets a row of 0 tokens.
     */
    public synchronized EpicTokenData getPlayerData(OfflinePlayer player, boolean cached) {
        try (PreparedStatement statement = connection.prepareStatement("SELECT uuid, name, tokens FROM " + TABLE
                + " WHERE uuid = ?")) {
            // The UUID's string form is 36 characters, matching the CHAR(36) column.
            statement.setString(1, player.getUniqueId().toString());
            ResultSet rows = statement.executeQuery();
            // uuid is the primary key, so at most one row can match.
            if (rows.next()) return read(rows, cached);
            // An offline player without a row gets null, and nothing is written.
            if (!player.isOnline()) return null;
            EpicTokenData data = new EpicTokenData(plugin, player.getUniqueId(), player.getName(), 0, cached);
            // The new row is stored at once so that later reads find it; the lock is already held,
            // and Java locks are reentrant.
            setPlayerData(data);
            return data;
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not read the tokens of " + player.getUniqueId(), e);
            // An SQL error also gives null, the same result as a missing offline row.
            return null;
        }
    }

    public synchronized void setPlayerData(TokenData data) {
        // Inserts the row, or on a duplicate uuid overwrites both name and tokens, so a renamed
        // player's name is updated too.
        try (PreparedStatement statement = connection.prepareStatement("INSERT INTO " + TABLE
                + " (uuid, name, tokens) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE name = VALUES(name), tokens = VALUES(tokens)")) {
            statement.setString(1, data.getUuid().toString());
            statement.setString(2, data.getPlayerName());
            // The whole balance is written, not the change.
            statement.setInt(3, data.getTokens());
            statement.executeUpdate();
        } catch (SQLException e) {
            // Failures are logged only, so the caller cannot tell the write was lost.
            plugin.getLogger().log(Level.SEVERE, "Could not store the tokens of " + data.getUuid(), e);
        }
    }

    private EpicTokenData read(ResultSet row, boolean cached) throws SQLException {
        // Columns are read by name, and the cached flag is passed through unchanged.
        return new EpicTokenData(plugin, UUID.fromString(row.getString("uuid")), row.getString("name"),
                row.getInt("tokens"), cached);
    }
}
