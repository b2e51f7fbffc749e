/*
 * Handles "/tokenshop open <shop>" for players. It checks the subcommand permission, then that a
 * shop name was given, that the shop exists and that the player may use it, and only then asks the
 * ShopManager to open it. The console always gets the usage lines. Messages come from the
 * inherited messages section under "open.<key>", with %shop% replaced.
 */
package me.belrofen.epicsettokens.commands.sub.shop;

import java.util.ArrayList;
import java.util.List;

import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.api.managers.ShopManager;
import me.belrofen.epicsettokens.api.shops.TokenShop;
import me.belrofen.epicsettokens.commands.SubShopCommands;
import me.belrofen.epicsettokens.utils.ColorUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

/**
 * Opens the shop named by sub[1] for the player, with sub[0] the subcommand itself.
 */
public class OpenCommand extends SubShopCommands{

	/**
	 * This one value is the name, the only alias and the prefix of the message keys.
	 */
	private String name = "open";

	public OpenCommand(EpicSetTokens plugin) {
		super(plugin);
	}

	@Override
	public void onCommandByPlayer(Player player, String[] sub) {
		// A player denied here gets nothing further from this method.
		if(!hasPermission(player)){
			return;
		}
		// Without a shop name, the usage lines are sent with %shop% replaced by nothing.
		if(sub.length<2){
			send(player, "usage", "");
			return;
		}
		ShopManager shopManager = plugin.getShopManager();
		TokenShop shop = shopManager.getShop(sub[1]);
		if(shop==null){
			send(player, "unknown-shop", sub[1]);
			return;
		}
		if(!shop.hasPermission(player)){
			// The shop-deny lines are read from on-permission-deny directly, not from the "open."
			// keys.
			for(String message:messages.getStringList("on-permission-deny")){
				player.sendMessage(ColorUtils.applyColor(message));
			}
			return;
		}
		shopManager.openShop(player, shop);
	}

	@Override
	public void onCommandByConsole(CommandSender sender, String[] sub) {
		send(sender, "usage", "");
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public List<String> getAliases() {
		List<String> alias = new ArrayList<>();
		alias.add(name);
		return alias;
	}

	@Override
	public List<String> getCompletor(int length, String hint) {
		// Length 2 means the shop name is being typed, so the completions are the names of all
		// shops that start with the hint.
		if(length==2){
			return StringUtil.copyPartialMatches(hint, plugin.getShopManager().getAllShops(), new ArrayList<>());
		}
		return new ArrayList<>();
	}

	private void send(CommandSender sender, String message, String shop) {
		// For example, message "usage" reads the list at "open.usage".
		for(String line:messages.getStringList(name+"."+message)){
			sender.sendMessage(ColorUtils.applyColor(line.replace("%shop%", shop)));
		}
	}
}
