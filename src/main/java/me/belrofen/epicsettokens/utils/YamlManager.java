package me.belrofen.epicsettokens.utils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import me.belrofen.epicsettokens.EpicSetTokens;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The YAML file "<data folder>/<folder>/<name>.yml", copied from the jar's resource at the same path when it is
 * absent and the jar has one.
 */
public class YamlManager {

    private final EpicSetTokens plugin;
    private final File file;
    private final FileConfiguration config;

    public YamlManager(EpicSetTokens plugin, String name, String folder) {
        this.plugin = plugin;
        String path = folder.isEmpty() ? name + ".yml" : folder + "/" + name + ".yml";
        file = new File(plugin.getDataFolder(), path);
        if (!file.exists() && plugin.getResource(path) != null)
            plugin.saveResource(path, false);
        config = YamlConfiguration.loadConfiguration(file);
    }

    public FileConfiguration getFile() {
        return config;
    }

    /**
     * Writes the file at once; every caller passes false, and no asynchronous save is offered.
     */
    public void save(boolean async) {
        try {
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save " + file, e);
        }
    }
}
