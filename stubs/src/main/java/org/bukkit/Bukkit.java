// Stand-in for the Bukkit API of a Minecraft server: the server's state, its scheduler and its commands.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {

    /** Every player that has joined, online or not, by lower-cased name. */
    public static final Map<String, Player> players = new ConcurrentHashMap<>();
    private static final Map<UUID, OfflinePlayer> byUuid = new ConcurrentHashMap<>();
    public static final Console console = new Console();
    private static final PluginManager pluginManager = new PluginManager();
    /** The main thread, which a server ticks 20 times a second; delays are counted in 50 ms ticks. */
    private static final ThreadPoolExecutor main = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
    private static final ThreadPoolExecutor async = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    private static final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "clock");
        thread.setDaemon(true);
        return thread;
    });

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static Collection<Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<>();
        for (Player player : players.values()) if (player.isOnline()) online.add(player);
        return online;
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        Player player = players.get(name.toLowerCase());
        return player != null ? player : new Player(name, offlineUuid(name));
    }

    /** A player known by UUID, or else a new offline one, kept as a server keeps those it has looked up. */
    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return byUuid.computeIfAbsent(uuid, id -> new Player(null, id));
    }

    /** The player of that name, made when the server has not seen it yet. */
    public static Player known(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> {
            Player player = new Player(name, offlineUuid(name));
            byUuid.put(player.getUniqueId(), player);
            return player;
        });
    }

    /** The UUID an offline-mode server gives a name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public static int broadcast(String message, String permission) {
        int count = 0;
        for (CommandSender sender : receivers()) {
            if (sender.hasPermission(permission)) {
                sender.sendMessage(message);
                count++;
            }
        }
        return count;
    }

    private static List<CommandSender> receivers() {
        List<CommandSender> receivers = new ArrayList<>(getOnlinePlayers());
        receivers.add(console);
        return receivers;
    }

    public static Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }

    public static boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        if (words[0].equals("say")) { // the server's own command
            for (CommandSender receiver : receivers()) receiver.sendMessage("[Server]" + line.substring(line.indexOf("say") + 3));
            return true;
        }
        Command command = JavaPlugin.findCommand(words[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public static List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        Command command = JavaPlugin.findCommand(words[0]);
        if (command == null || command.getTabCompleter() == null) return new ArrayList<>();
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Runs a task on the main thread or on another thread, after a delay and again every period (in ticks, 0 for none). */
    public static void schedule(Runnable task, long delay, long period, boolean asynchronous) {
        Executor executor = asynchronous ? async : main;
        if (delay <= 0 && period <= 0) executor.execute(task);
        else if (period <= 0) clock.schedule(() -> executor.execute(task), delay * 50, TimeUnit.MILLISECONDS);
        else clock.scheduleAtFixedRate(() -> executor.execute(task), delay * 50, period * 50, TimeUnit.MILLISECONDS);
    }

    /** Runs a task on the main thread, then waits until no task that is due runs or waits there or on other threads. */
    public static void runAndSettle(Runnable task) throws Exception {
        main.submit(task).get();
        for (int quiet = 0; quiet < 3; quiet++) {
            Thread.sleep(20);
            if (main.getActiveCount() + async.getActiveCount() > 0 || !main.getQueue().isEmpty()) quiet = -1;
        }
    }

    /** The console, which holds every permission and prints what it receives. */
    public static class Console implements CommandSender {
        public final List<String> messages = new CopyOnWriteArrayList<>();

        public String getName() {
            return "CONSOLE";
        }

        public void sendMessage(String message) {
            print(getName(), messages, message);
        }

        public boolean hasPermission(String node) {
            return true;
        }

        public boolean isOp() {
            return true;
        }
    }

    public static void print(String name, List<String> messages, String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message.replaceAll("§.", ""));
    }
}
