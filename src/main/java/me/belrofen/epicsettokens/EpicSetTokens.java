/*
 * Starts and stops the plugin and answers the TokensApi calls. onEnable loads config.yml and
 * limits.yml and has the DependencyInjector build the shared managers, listener and commands. It
 * then prepares the MySQL manager, registers the listener and both commands, and starts a limit
 * refresh timer for each configured RefreshType. The getters and API methods read the injector's
 * members, so they rely on onEnable having run.
 */
package me.belrofen.epicsettokens;

import java.util.List;

import me.belrofen.epicsettokens.api.TokensApi;
import me.belrofen.epicsettokens.api.data.PlayerData;
import me.belrofen.epicsettokens.api.managers.ShopManager;
import me.belrofen.epicsettokens.api.managers.TokensManager;
import me.belrofen.epicsettokens.api.permission.ShopPermission;
import me.belrofen.epicsettokens.data.DataManager;
import me.belrofen.epicsettokens.limits.RefreshType;
import me.belrofen.epicsettokens.mysql.MySqlManager;
import me.belrofen.epicsettokens.permission.EpicShopPermission;
import me.belrofen.epicsettokens.utils.YamlManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class, enabled by the server from plugin.yml, and the {@link TokensApi} that other plugins use.
 */
public class EpicSetTokens extends JavaPlugin implements TokensApi {

    private YamlManager settings;
    private YamlManager limitSettings;
    private DependencyInjector injector;

    @Override
    public void onEnable() {
        // Both YAML files are loaded before the injector is built, so getSettings and
        // getLimitSettings already return them while init runs.
        settings = new YamlManager(this, "config", "");
        limitSettings = new YamlManager(this, "limits", "");
        injector = new DependencyInjector(null);
        injector.init(this);
        // The cast requires the token manager the injector made to be a MySqlManager, and build is
        // called before init.
        MySqlManager sqlManager = (MySqlManager) injector.tokenManager;
        sqlManager.build();
        sqlManager.init();
        Bukkit.getPluginManager().registerEvents(injector.playerListener, this);
        getCommand("tokens").setExecutor(injector.tokenCommand);
        getCommand("tokens").setTabCompleter(injector.tokenCommand);
        getCommand("tokenshop").setExecutor(injector.tokenShopCommand);
        getCommand("tokenshop").setTabCompleter(injector.tokenShopCommand);
        for (RefreshType type : RefreshType.values()) {
            // A timer starts only for types that have a section under settings.refresher-settings
            // in limits.yml; RefreshTimer later reads that section's shops list.
            if (limitSettings.getFile().isConfigurationSection("settings.refresher-settings." + type.name()))
                injector.resetter.startRefreshTimer(type);
        }
    }

    @Override
    public void onDisable() {
        injector.resetter.stopRefreshTimers();
    }

    public void injectMembers(Object instance) {
        injector.injectMembers(instance);
    }

    public YamlManager getSettings() {
        return settings;
    }

    public YamlManager getLimitSettings() {
        return limitSettings;
    }

    public DataManager getDataManager() {
        return injector.dataManager;
    }

    @Override
    public TokensManager getTokensManager() {
        return injector.tokenManager;
    }

    @Override
    public ShopManager getShopManager() {
        return injector.shopManager;
    }

    @Override
    public PlayerData getPlayerData(Player player) {
        return injector.dataManager.getPlayerData(player);
    }

    @Override
    public ShopPermission createPermission(String format, List<String> values) {
        return new EpicShopPermission(this, format, values);
    }

    @Override
    public ShopPermission createPermission(String format, String value) {
        // A single value becomes a one-element list, so the permission gets exactly one node;
        // List.of throws a NullPointerException for a null value.
        return createPermission(format, List.of(value));
    }
}
