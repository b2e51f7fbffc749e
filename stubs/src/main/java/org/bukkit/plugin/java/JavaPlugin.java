// Stand-in for the Bukkit API: a plugin loaded from its jar as a server loads it, by plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

    private static final List<JavaPlugin> plugins = new CopyOnWriteArrayList<>();
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    private String name;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    /** Loads the plugin of a jar (or class folder) by its plugin.yml, with its data folder under the plugins folder, and enables it. */
    public static JavaPlugin load(File jar, File pluginsFolder) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        YamlConfiguration description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.name = description.getString("name");
        plugin.dataFolder = new File(pluginsFolder, plugin.name);
        plugin.logger = Logger.getLogger(plugin.name);
        ConfigurationSection commands = description.getConfigurationSection("commands");
        for (String command : commands == null ? List.<String>of() : commands.getKeys(false)) {
            // Only a list of aliases is read; a single string alias, which Bukkit accepts, gives
            // none here.
            plugin.commands.put(command, new Command(command, commands.getStringList(command + ".aliases")));
        }
        plugins.add(plugin);
        // Enabling follows loading at once with no onLoad call, where a server loads every plugin
        // and calls onLoad before enabling any.
        plugin.setEnabled(true);
        return plugin;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        try {
            if (enabled) onEnable();
            else onDisable();
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Error while " + (enabled ? "enabling " : "disabling ") + name, e);
            this.enabled = false;
        }
    }

    public static JavaPlugin findPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.name.equals(name)).findFirst().orElse(null);
    }

    public static Command findCommand(String label) {
        for (JavaPlugin plugin : plugins) {
            for (Command command : plugin.commands.values()) if (plugin.enabled && command.matches(label)) return command;
        }
        return null;
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        return plugins.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Command getCommand(String name) {
        // Only the exact name from plugin.yml is found; Bukkit also finds a command in any case
        // and by alias.
        return commands.get(name);
    }

    public InputStream getResource(String path) {
        return getClass().getClassLoader().getResourceAsStream(path);
    }

    /** Copies a resource of the jar to the same path under the data folder. */
    public void saveResource(String path, boolean replace) {
        File target = new File(dataFolder, path);
        // An existing file is kept silently here; Bukkit logs a warning.
        if (target.exists() && !replace) return;
        try (InputStream in = getResource(path)) {
            if (in == null) throw new IllegalArgumentException("The jar holds no resource " + path);
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + path, e);
        }
    }
}
