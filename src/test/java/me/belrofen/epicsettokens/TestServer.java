package me.belrofen.epicsettokens;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import standin.StandInServer;

/**
 * Starts the plugin once in the stand-in server, from target/classes, against MariaDB with a new table and data
 * folder, and records every event.
 */
final class TestServer implements Listener {

    static final List<Event> events = new CopyOnWriteArrayList<>();
    static EpicSetTokens plugin;
    static String startMessages;

    static synchronized EpicSetTokens start() throws Exception {
        if (plugin == null) {
            sql("DROP TABLE IF EXISTS epicset_tokens");
            plugin = (EpicSetTokens) JavaPlugin.load(new File("target/classes"), Files.createTempDirectory("plugins").toFile());
            Bukkit.getPluginManager().registerEvents(new TestServer(), plugin);
            startMessages = received("console");
        }
        return plugin;
    }

    @EventHandler
    void record(Event event) {
        events.add(event);
    }

    static void play(String... lines) throws Exception {
        for (String line : lines) StandInServer.handle(line);
    }

    /** What the player or the console has received since last asked, without colour codes. */
    static String received(String name) {
        List<String> messages = name.equals("console") ? Bukkit.console.messages : Bukkit.known(name).messages;
        String text = String.join("\n", messages).replaceAll("§.", "");
        messages.clear();
        return text;
    }

    /** The first column of the first row, or the update count. */
    static int sql(String statement, Object... values) throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", "root", "");
             PreparedStatement query = connection.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) query.setObject(i + 1, values[i]);
            if (!query.execute()) return query.getUpdateCount();
            ResultSet rows = query.getResultSet();
            return rows.next() ? rows.getInt(1) : -1;
        }
    }

    static int tokens(String name) throws Exception {
        return sql("SELECT tokens FROM epicset_tokens WHERE name = ?", name);
    }
}
