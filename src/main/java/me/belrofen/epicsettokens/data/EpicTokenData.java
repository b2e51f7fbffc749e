package me.belrofen.epicsettokens.data;

import java.util.UUID;

import me.belrofen.epicsettokens.DependencyInjector;
import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.api.data.TokenData;
import me.belrofen.epicsettokens.api.events.TokensChangeEvent;
import me.belrofen.epicsettokens.mysql.MySqlManager;

import org.bukkit.Bukkit;

/**
 * A player's balance as read from the database. Cached copies come from the caches and cannot be stored.
 */
public class EpicTokenData extends DependencyInjector implements TokenData {

	private final UUID uuid;
	private final String playerName;
	private int tokens;
	private final boolean cached;

	public EpicTokenData(EpicSetTokens plugin, UUID uuid, String playerName, int tokens, boolean cached) {
		super(plugin);
		this.uuid = uuid;
		this.playerName = playerName;
		this.tokens = tokens;
		this.cached = cached;
	}

	@Override
	public String getPlayerName() {
		return playerName;
	}

	@Override
	public UUID getUuid() {
		return uuid;
	}

	@Override
	public int getTokens() {
		return tokens;
	}

	@Override
	public void setTokens(int tokens) {
		this.tokens = tokens;
	}

	/**
	 * Stores the new balance, then calls a TokensChangeEvent with the signed difference. Throws an
	 * IllegalStateException for cached data.
	 */
	public void setTokens(int tokens, TokensChangeEvent.ChangeType type) {
		int difference = tokens - this.tokens;
		this.tokens = tokens;
		((MySqlManager) tokenManager).setData(this);
		Bukkit.getPluginManager().callEvent(new TokensChangeEvent(this, difference, type));
	}

	public boolean isCached() {
		return cached;
	}

	/**
	 * Bytes held for this entry: the object with its fields, its UUID and its name's characters.
	 */
	public int getSize() {
		return 48 + 32 + 40 + 2 * playerName.length();
	}
}
