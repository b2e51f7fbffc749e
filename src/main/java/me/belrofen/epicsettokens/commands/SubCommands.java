/*
 * Abstract base for token subcommands, where subclasses supply the name, aliases, tab completion
 * and separate player and console handlers. It provides permission checks driven by the
 * admin-protection config section and integer parsing of arguments. It also finds cached token
 * data from a partial player name. Only the two-argument constructor sets messages and sqlManager,
 * which the deny branch of hasPermission and getClosestUuid both read.
 */
package me.belrofen.epicsettokens.commands;

import java.util.ArrayList;
import java.util.List;

import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.api.data.TokenData;
import me.belrofen.epicsettokens.mysql.MySqlManager;
import me.belrofen.epicsettokens.utils.ColorUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public abstract class SubCommands {

    protected EpicSetTokens plugin;

    protected MySqlManager sqlManager;

    protected ConfigurationSection messages;

    public SubCommands(EpicSetTokens plugin, MySqlManager sqlManager) {
        this.plugin = plugin;
        this.sqlManager = sqlManager;
        messages = plugin.getSettings().getFile().getConfigurationSection("messages");
    }

    /**
     * Leaves messages and sqlManager null.
     */
    public SubCommands(EpicSetTokens plugin) {
        this.plugin = plugin;
    }

    public abstract void onCommandByPlayer(Player player, String[] args);

    public abstract void onCommandByConsole(CommandSender sender, String[] args);

    public abstract String getName();

    public abstract List<String> getAliases();

    public abstract List<String> getCompletor(int arg, String start);

    /**
     * When admin protection is enabled, an op player passes only if their name or UUID string
     * matches a trusted-users entry, ignoring case. Otherwise they get the block messages and
     * false, even if they hold the admin node. Non-op players and the console go on to the node
     * checks.
     */
    public boolean hasPermission(CommandSender sender) {
        if (plugin.getSettings().getFile().getBoolean("admin-protection.enabled")) {
            if (sender instanceof Player) {
                if (sender.isOp()) {
                    for (String user : plugin.getSettings().getFile().getStringList("admin-protection.trusted-users")) {
                        if (sender.getName().equalsIgnoreCase(user)) return true;
                        if (((Player) sender).getUniqueId().toString()
                            .equalsIgnoreCase(user)) {
                            return true;
                        }
                    }
                    for (String s : plugin.getSettings().getFile().getStringList("admin-protection.message-on-block")) {
                        sender.sendMessage(ColorUtils.applyColor(s));
                    }
                    return false;
                }
            }
        }
        if (sender.hasPermission("epicsettokens.tokens.admin")) return true;
        // The node is built from getName(), so a subcommand named "give" needs
        // epicsettokens.tokens.give.
        if (sender.hasPermission("epicsettokens.tokens." + getName())) return true;
        for (String message : messages.getStringList("on-permission-deny")) {
            sender.sendMessage(ColorUtils.applyColor(message));
        }
        return false;
    }

    /**
     * Same decision as hasPermission but sends no messages. The instanceof test holds for any
     * non-null sender.
     */
    public boolean canUse(Player sender) {
        if (plugin.getSettings().getFile().getBoolean("admin-protection.enabled") && sender instanceof Player && sender.isOp()) {
            for (String user : plugin.getSettings().getFile().getStringList("admin-protection.trusted-users")) {
                if (sender.getName().equalsIgnoreCase(user)) return true;
                if (sender.getUniqueId().toString()
                    .equalsIgnoreCase(user)) {
                    return true;
                }
            }
            return false;
        }
        if (sender.hasPermission("epicsettokens.tokens.admin")) return true;
        return sender.hasPermission("epicsettokens.tokens." + getName());
    }

    /**
     * Keeps input order, and an empty list gives an empty result. The first entry that fails stops
     * parsing and is rethrown as NumberFormatException with that entry as its message.
     */
    protected List<Integer> getNumbers(List<String> args) {
        List<Integer> ints = new ArrayList<>();
        for (String arg : args) {
            try {
                ints.add(Integer.valueOf(arg));
            } catch (NumberFormatException | NullPointerException e) {
                throw new NumberFormatException(arg);
            }
        }
        return ints;
    }

    /**
     * Searches only the cached table from sqlManager, and in each pass the first match in list
     * order wins. An exact case-insensitive name match comes first, then a name that starts with
     * the input.
     */
    public TokenData getClosestUuid(String player) {
        List<TokenData> table = sqlManager.getCached();

        for (TokenData data : table) {
            if (data.getPlayerName().equalsIgnoreCase(player)) return data;
        }


        for (TokenData data : table) {
            if (data.getPlayerName().toLowerCase().startsWith(player.toLowerCase())) {
                return data;
            }
        }
        // For input "ab", this gives one try with "a" and then returns null.
        if (player.length() <=1) return null;
        // shorten the name one character at a time, up to five tries
        String closestPlayer = player.substring(0, player.length() - 1);
        // For "Steven2" the prefixes tried are "Steven", "Steve", "Stev", "Ste" and "St". A
        // remaining prefix of length one ends the search early.
        for (int i = 1; i <= 5; i++) {
            for (TokenData data : table) {
                if (data.getPlayerName().toLowerCase().startsWith(closestPlayer.toLowerCase())) {
                    return data;
                }
            }
            if (closestPlayer.length() <=1) return null;
            closestPlayer = closestPlayer.substring(0, closestPlayer.length() - 1);
        }
        return null;
    }
}
