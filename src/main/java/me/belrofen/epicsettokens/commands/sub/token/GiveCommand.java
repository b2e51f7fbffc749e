/*
 * Handles the give subcommand, which adds a whole number of tokens to a named player's balance. A
 * player sender must pass the permission check and is then handled exactly as the console is. The
 * target is looked up among online players first, then by offline name, and its latest record is
 * fetched as a future from the MySQL manager. The balance change and all replies happen in that
 * future's callback, so the command can return before the update is done.
 */
package me.belrofen.epicsettokens.commands.sub.token;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.api.data.TokenData;
import me.belrofen.epicsettokens.api.events.TokensChangeEvent;
import me.belrofen.epicsettokens.commands.SubCommands;
import me.belrofen.epicsettokens.data.EpicTokenData;
import me.belrofen.epicsettokens.mysql.MySqlManager;
import me.belrofen.epicsettokens.utils.ColorUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class GiveCommand extends SubCommands{

	private MySqlManager sqlManager;
	private String name = "give";

	public GiveCommand(EpicSetTokens plugin, MySqlManager sqlManager) {
		super(plugin,sqlManager);
		this.sqlManager = sqlManager;
	}

	@Override
	public void onCommandByPlayer(Player sender, String[] sub) {
		if(!hasPermission(sender)){
			return;
		}
		onCommandByConsole(sender, sub);
	}

	@Override
	public void onCommandByConsole(CommandSender sender, String[] sub) {
		// sub[0] is the subcommand itself, so "give Steve 10" has length 3, and anything shorter
		// gets the usage lines and then the help lines.
		if(sub.length<3){
			for(String message:messages.getStringList(name+".incorrect-usage")){
				sender.sendMessage(ColorUtils.applyColor(message));
			}
			sendHelp(sender);
			return;
		}
		//amount check
		try{
			// The parsed value is discarded. This only rejects text such as "ten" or values
			// outside int range, while a signed value such as "-5" passes.
			Integer.valueOf(sub[2]);
		}catch(NumberFormatException e){
			for(String message:messages.getStringList(name+".incorrect-amount")){
				sender.sendMessage(
						ColorUtils.applyColor(message.replace("%amount%", sub[2])));
			}
			return;
		}
		
		CompletableFuture<TokenData> data = null;
		//check if player is online
		TokenData player = getClosestUuid(sub[1]);
		//player is null check if offlineplayer is not null
		if(player==null){
			if(Bukkit.getOfflinePlayer(sub[1])==null){
				for(String message:messages.getStringList(name+".player-not-found")){
					sender.sendMessage(
							ColorUtils.applyColor(message.replace("%player%", sub[1])));
				}
				return;
			}else{
				data = sqlManager.getLatest(Bukkit.getOfflinePlayer(sub[1]));
			}
		}
		//player is online
		else{
			data = sqlManager.getLatest(player.getUuid());
		}
		
		data.thenAccept((playerData)->{
			// A null record from the database gets the same not-found reply as a failed name
			// lookup.
			if(playerData==null){
				for(String message:messages.getStringList(name+".player-not-found")){
					sender.sendMessage(
							ColorUtils.applyColor(message.replace("%player%", sub[1])));
				}
				return;
			}
			// The new balance is the current balance plus the amount, e.g. 40 + 10 = 50, recorded
			// as a COMMAND change. The re-parse of sub[2] already passed the earlier check.
			try {
				((EpicTokenData)playerData)
				.setTokens(playerData.getTokens()+Integer.valueOf(sub[2]), TokensChangeEvent.ChangeType.COMMAND);
			} catch (IllegalStateException e1) {
				// Only IllegalStateException is caught. Its message fills %exception%, and no
				// success lines follow.
				for(String message:messages.getStringList(name+".exception")){
					sender.sendMessage(
							ColorUtils.applyColor(message.replace("%exception%", e1.getMessage())));
				}
				return;
			}
			// %amount% keeps the text as typed, while %player% and %playerid% come from the
			// fetched record rather than from sub[1].
			for(String message:messages.getStringList(name+".success")){
				message = message.replace("%amount%", sub[2]);
				message = message.replace("%player%", playerData.getPlayerName());
				message = message.replace("%playerid%", playerData.getUuid().toString());
				sender.sendMessage(ColorUtils.applyColor(message));
			}
		});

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
		// Length 2 means the player name is being typed. Online names matching the hint as a
		// prefix, ignoring case, are returned sorted, and every other position gets an empty list.
		if(length==2){
			List<String> result = new ArrayList<>();
			List<String> options = new ArrayList<>();
			for(Player player:Bukkit.getOnlinePlayers()){
				options.add(player.getName());
			}
			StringUtil.copyPartialMatches(hint, options, result);
			Collections.sort(result);
			return result;
		}
		return new ArrayList<>();
	}

	private void sendHelp(CommandSender sender) {
		for(String message:messages.getStringList(name+".help")){
			sender.sendMessage(ColorUtils.applyColor(message));
		}
	}

}
