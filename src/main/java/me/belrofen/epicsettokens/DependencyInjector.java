/*
 * Holds the plugin's shared components as fields so that subclasses can reach them without passing
 * them around. init(plugin) builds every component, each from the plugin. injectMembers then
 * copies all nine references into another DependencyInjector. The copies share the same component
 * instances with the source, so later objects see what init created. A new instance is filled by
 * the plugin at construction, so it is only populated once the plugin's own fields have been set.
 */
package me.belrofen.epicsettokens;

import me.belrofen.epicsettokens.api.managers.ShopManager;
import me.belrofen.epicsettokens.api.managers.TokensManager;
import me.belrofen.epicsettokens.commands.TokenCommand;
import me.belrofen.epicsettokens.commands.TokenShopCommand;
import me.belrofen.epicsettokens.data.DataManager;
import me.belrofen.epicsettokens.limits.LimitResetter;
import me.belrofen.epicsettokens.listeners.PlayerListener;
import me.belrofen.epicsettokens.mysql.MySqlManager;
import me.belrofen.epicsettokens.shops.EpicShopManager;
import me.belrofen.epicsettokens.utils.CaseChecker;

public class DependencyInjector {

    protected EpicSetTokens plugin;

    /**
     * Backed by MySqlManager after init, so code that needs MySqlManager-only methods must cast or
     * hold its own reference.
     */
    protected TokensManager tokenManager;

    protected ShopManager shopManager;

    protected DataManager dataManager;

    protected CaseChecker caseChecker;

    protected PlayerListener playerListener;

    protected TokenCommand tokenCommand;

    protected TokenShopCommand tokenShopCommand;

    protected LimitResetter resetter;

    /**
     * Asks the plugin to fill this instance's fields. A null plugin leaves every field null until
     * init or injectMembers runs.
     */
    public DependencyInjector(EpicSetTokens plugin) {
        if (plugin != null)
            plugin.injectMembers(this);
    }

    /**
     * Stores the plugin first, then constructs each component from it. Calling it again replaces
     * every reference, and copies made earlier by injectMembers keep pointing at the old
     * components.
     */
    public void init(EpicSetTokens plugin) {
        this.plugin = plugin;
        tokenManager = new MySqlManager(plugin);
        caseChecker = new CaseChecker(plugin);
        dataManager = new DataManager(plugin);
        shopManager = new EpicShopManager(plugin);
        playerListener = new PlayerListener(plugin);
        tokenCommand = new TokenCommand(plugin);
        tokenShopCommand = new TokenShopCommand(plugin);
        resetter = new LimitResetter(plugin);
    }

    /**
     * Does a shallow copy of all nine fields into the target and does nothing for any object that
     * is not a DependencyInjector. A field added to this class must also be copied here, or
     * injected objects will see null for it.
     */
    public void injectMembers(Object instance) {
        if (instance instanceof DependencyInjector) {
            DependencyInjector injectable = (DependencyInjector) instance;
            injectable.plugin = plugin;
            injectable.tokenManager = tokenManager;
            injectable.shopManager = shopManager;
            injectable.dataManager = dataManager;
            injectable.caseChecker = caseChecker;
            injectable.playerListener = playerListener;
            injectable.tokenCommand = tokenCommand;
            injectable.tokenShopCommand = tokenShopCommand;
            injectable.resetter = resetter;
        }
    }
}
