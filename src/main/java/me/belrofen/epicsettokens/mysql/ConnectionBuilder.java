package me.belrofen.epicsettokens.mysql;

import java.sql.SQLException;

import me.belrofen.epicsettokens.EpicSetTokens;

/**
 * Collects the connection settings, then connects.
 */
public class ConnectionBuilder {

    private final EpicSetTokens plugin;
    private String hostName;
    private int port;
    private String database;
    private String userName;
    private String password;

    /**
     * The constructor is private, so instances come only from create.
     */
    private ConnectionBuilder(EpicSetTokens plugin) {
        this.plugin = plugin;
    }

    public static ConnectionBuilder create(EpicSetTokens plugin) {
        return new ConnectionBuilder(plugin);
    }

    public ConnectionBuilder setHostName(String hostName) {
        this.hostName = hostName;
        return this;
    }

    public ConnectionBuilder setPort(int port) {
        this.port = port;
        return this;
    }

    public ConnectionBuilder setDatabase(String database) {
        this.database = database;
        return this;
    }

    public ConnectionBuilder setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public ConnectionBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Connects and makes the table if it is absent.
     */
    public DatabaseConnection getConnection() {
        try {
            return new DatabaseConnection(plugin,
                    "jdbc:mysql://" + hostName + ":" + port + "/" + database, userName, password);
        } catch (SQLException e) {
            // The SQLException is wrapped in an unchecked IllegalStateException so callers need no
            // try block; the message names the host and port but not the user or password.
            throw new IllegalStateException("Could not connect to MySQL at " + hostName + ":" + port, e);
        }
    }
}
