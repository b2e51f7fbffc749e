package me.belrofen.epicsettokens.utils;

import me.belrofen.epicsettokens.DependencyInjector;
import me.belrofen.epicsettokens.EpicSetTokens;

/**
 * A service of the injector that nothing calls yet.
 */
public class CaseChecker extends DependencyInjector {

    public CaseChecker(EpicSetTokens plugin) {
        super(plugin);
    }
}
