package me.belrofen.epicsettokens.data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.belrofen.epicsettokens.DependencyInjector;
import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.api.shops.TokenShop;

import org.bukkit.entity.Player;

/**
 * Keeps one EpicPlayerData per online player, so that flags set without saving are seen by later calls.
 */
public class DataManager extends DependencyInjector {

	private final Map<UUID, EpicPlayerData> data = new ConcurrentHashMap<>();

	public DataManager(EpicSetTokens plugin) {
		super(plugin);
	}

	public EpicPlayerData getPlayerData(Player player) {
		return data.computeIfAbsent(player.getUniqueId(), id -> EpicPlayerData.getData(player));
	}

	public void forget(Player player) {
		data.remove(player.getUniqueId());
	}

	/**
	 * Clears and saves the limit counts of the shop for every player held here.
	 */
	public void resetLimit(TokenShop shop) {
		for (EpicPlayerData playerData : data.values()) {
			playerData.resetLimit(shop);
			playerData.save();
		}
	}
}
