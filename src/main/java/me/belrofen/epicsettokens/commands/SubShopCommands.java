/*
 * Abstract base for token shop subcommands, with the same hooks and checks as the token subcommand
 * base. Permission nodes sit under epicsettokens.tokenshop, and its one constructor always loads
 * the messages section from the settings file.
 */
package me.belrofen.epicsettokens.commands;

import java.util.ArrayList;
import java.util.List;

import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.utils.ColorUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public abstract class SubShopCommands {

    protected EpicSetTokens plugin;

    protected ConfigurationSection messages;

    public SubShopCommands(EpicSetTokens plugin) {
        this.plugin = plugin;
        messages = plugin.getSettings().getFile().getConfigurationSection("messages");
    }


    public abstract void onCommandByPlayer(Player player, String[] args);

    public abstract void onCommandByConsole(CommandSender sender, String[] args);

    public abstract String getName();

    public abstract List<String> getAliases();

    public abstract List<String> getCompletor(int arg, String start);

    /**
     * An op player under enabled admin protection is decided only by the trusted-users list, by
     * name or UUID string. If they are not listed, they get the block messages. Everyone else
     * passes with the tokenshop admin node or the node for this subcommand's name. Otherwise the
     * on-permission-deny lines are sent.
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
        if (sender.hasPermission("epicsettokens.tokenshop.admin")) return true;
        if (sender.hasPermission("epicsettokens.tokenshop." + getName())) return true;
        for (String message : messages.getStringList("on-permission-deny")) {
            sender.sendMessage(ColorUtils.applyColor(message));
        }
        return false;
    }

    /**
     * Silent version of hasPermission for players, which sends no messages in either outcome.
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
        if (sender.hasPermission("epicsettokens.tokenshop.admin")) return true;
        return sender.hasPermission("epicsettokens.tokenshop." + getName());
    }

    /**
     * A single bad entry such as "5x" rejects the whole list by throwing
     * NumberFormatException("5x"), so no partial result is returned.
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
}
