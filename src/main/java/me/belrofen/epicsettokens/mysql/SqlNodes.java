package me.belrofen.epicsettokens.mysql;

import me.belrofen.epicsettokens.utils.YamlManager;

/**
 * The MySQL settings of config.yml and their paths.
 */
public enum SqlNodes {
    HOST("mysql.host"),
    PORT("mysql.port"),
    DATABASE("mysql.database"),
    USERNAME("mysql.username"),
    PASSWORD("mysql.password"),
    ENABLE_CACHE("mysql.cache.enabled"),
    CACHE_SIZE("mysql.cache.size");

    private final String path;

    SqlNodes(String path) {
        this.path = path;
    }

    /**
     * The value as the YAML holds it: a String, an Integer or a Boolean.
     */
    public Object getValue(YamlManager settings) {
        return settings.getFile().get(path);
    }
}
