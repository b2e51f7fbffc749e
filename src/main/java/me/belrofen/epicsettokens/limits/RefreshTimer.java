package me.belrofen.epicsettokens.limits;

import java.util.TimerTask;

import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.api.managers.ShopManager;
import me.belrofen.epicsettokens.api.shops.TokenShop;

/**
 * Clears the limit counts of the shops that limits.yml lists for its type, for every player whose data the
 * DataManager holds. A monthly or yearly task runs once and then starts the next one, as months and years differ in
 * length.
 */
public class RefreshTimer extends TimerTask {

	private final RefreshType type;
	private final EpicSetTokens plugin;
	private final ShopManager shopManager;
	private final LimitResetter resetter;

	public RefreshTimer(RefreshType type, EpicSetTokens plugin, ShopManager shopManager, LimitResetter resetter) {
		this.type = type;
		this.plugin = plugin;
		this.shopManager = shopManager;
		this.resetter = resetter;
	}

	@Override
	public void run() {
		for(String name:plugin.getLimitSettings().getFile()
				.getStringList("settings.refresher-settings."+type.name()+".shops")){
			TokenShop shop = shopManager.getShop(name);
			if(shop==null)continue;
			plugin.getDataManager().resetLimit(shop);
			plugin.getLogger().info("Reset the "+type.name().toLowerCase()+" limits of shop "+shop.getName());
		}
		if(type==RefreshType.MONTHLY||type==RefreshType.YEARLY)
			resetter.startRefreshTimer(type);
	}
}
