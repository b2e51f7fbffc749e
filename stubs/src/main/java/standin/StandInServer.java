// Stand-in for a Minecraft server: loads a plugin jar as a server does, then plays what players and the console do,
// one line of standard input at a time. Every message a player or the console receives is printed as "[NAME] text".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInServer {

    /** Arguments: the plugin jar, then the plugins folder (default "plugins"). */
    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(new File(args[0]), new File(args.length > 1 ? args[1] : "plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) handle(line);
        Bukkit.runAndSettle(() -> plugin.setEnabled(false));
        System.exit(0);
    }

    /**
     * Plays one line on the main thread and waits for the tasks it starts: "join NAME", "quit NAME", "op NAME",
     * "perm NAME NODE", "console COMMAND", "NAME COMMAND", "NAME click SLOT", "NAME close", "NAME tab COMMAND"
     * (completions of its last word) and "NAME inventory".
     */
    public static void handle(String line) throws Exception {
        String[] words = line.split(" ", 3);
        if (words.length < 2) return;
        try {
            Bukkit.runAndSettle(() -> act(words, line.substring(words[0].length() + 1)));
        } catch (ExecutionException e) {
            e.getCause().printStackTrace();
        }
    }

    private static void act(String[] words, String rest) {
        switch (words[0]) {
        case "console":
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), rest);
            return;
        case "join":
            Player joining = Bukkit.known(words[1]);
            if (joining.isOnline()) return;
            joining.setOnline(true);
            Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(joining));
            return;
        case "quit":
            Player quitting = Bukkit.known(words[1]);
            quitting.closeInventory();
            quitting.setOnline(false);
            Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(quitting));
            return;
        case "op":
            Bukkit.known(words[1]).setOp(true);
            return;
        case "perm":
            Bukkit.known(words[1]).permissions.add(words[2]);
            return;
        }
        Player player = Bukkit.players.get(words[0].toLowerCase());
        if (player == null || !player.isOnline()) {
            System.out.println("[server] " + words[0] + " is not online");
        } else if (words[1].equals("click") && player.getOpenInventory() != null) {
            Bukkit.getPluginManager().callEvent(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2].trim())));
        } else if (words[1].equals("close")) {
            player.closeInventory();
        } else if (words[1].equals("tab")) {
            System.out.println("[" + player.getName() + "] " + Bukkit.tabComplete(player, words[2]));
        } else if (words[1].equals("inventory")) {
            System.out.println("[" + player.getName() + "] " + player.getInventory());
        } else {
            Bukkit.dispatchCommand(player, rest);
        }
    }
}
