// Stand-in for the Bukkit API: a command from plugin.yml with its executor and tab completer.
package org.bukkit.command;

import java.util.List;

public class Command {

    private final String name;
    private final List<String> aliases;
    private CommandExecutor executor;
    private TabCompleter completer;

    public Command(String name, List<String> aliases) {
        this.name = name;
        this.aliases = aliases;
    }

    /**
     * Names and aliases match in any case, but a prefixed label such as plugin:name, which a
     * server also accepts, matches nothing here.
     */
    public boolean matches(String label) {
        return name.equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public TabCompleter getTabCompleter() {
        return completer;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }
}
