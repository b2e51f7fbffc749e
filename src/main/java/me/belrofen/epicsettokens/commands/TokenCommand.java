/*
 * Dispatches /tokens by matching the first argument, ignoring case, against each subcommand's
 * aliases, then routes to the player or console handler. With no argument or an unknown one, it
 * sends the messages.help lines from config.yml instead. Tab completion offers the subcommand
 * names the sender may use, then hands later words to the matched subcommand.
 */
package me.belrofen.epicsettokens.commands;

import java.util.ArrayList;
import java.util.List;

import me.belrofen.epicsettokens.DependencyInjector;
import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.commands.sub.token.GiveCommand;
import me.belrofen.epicsettokens.mysql.MySqlManager;
import me.belrofen.epicsettokens.utils.ColorUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

/**
 * The tokens command: runs the subcommand named by the first argument, or sends the help lines.
 */
public class TokenCommand extends DependencyInjector implements CommandExecutor, TabCompleter {

    /**
     * Lookup walks this list in order, so the first subcommand with a matching alias wins.
     */
    private final List<SubCommands> commands = new ArrayList<>();

    public TokenCommand(EpicSetTokens plugin) {
        super(plugin);
        // tokenManager is the field inherited from DependencyInjector and is read after
        // super(plugin); the cast requires it to be a MySqlManager.
        commands.add(new GiveCommand(plugin, (MySqlManager) tokenManager));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The length check keeps args[0] from being read when the command was typed with no
        // arguments.
        SubCommands sub = args.length == 0 ? null : getCommand(args[0]);
        if (sub == null) {
            for (String message : plugin.getSettings().getFile().getStringList("messages.help")) {
                sender.sendMessage(ColorUtils.applyColor(message));
            }
        } else if (sender instanceof Player) {
            // The whole args array is passed on, so args[0] is still the subcommand's own name.
            sub.onCommandByPlayer((Player) sender, args);
        } else {
            sub.onCommandByConsole(sender, args);
        }
        // Returning true in every case stops Bukkit from also printing the usage text from
        // plugin.yml.
        return true;
    }

    /**
     * First the names of the subcommands the sender may use, then the subcommand's own completions.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            List<String> names = new ArrayList<>();
            for (SubCommands sub : commands) {
                // The console is offered every name, while players see only the subcommands whose
                // canUse passes.
                if (!(sender instanceof Player) || sub.canUse((Player) sender)) names.add(sub.getName());
            }
            // Keeps the names that start with what was typed, ignoring case.
            return StringUtil.copyPartialMatches(args[0], names, new ArrayList<>());
        }
        SubCommands sub = getCommand(args[0]);
        // The subcommand gets the word count and the last word; for example, "/tokens <alias> Ste"
        // gives length 3 and hint "Ste". An unknown first word gives no suggestions.
        return sub == null ? new ArrayList<>() : sub.getCompletor(args.length, args[args.length - 1]);
    }

    private SubCommands getCommand(String name) {
        for (SubCommands sub : commands) {
            for (String alias : sub.getAliases()) {
                if (alias.equalsIgnoreCase(name)) return sub;
            }
        }
        return null;
    }
}
