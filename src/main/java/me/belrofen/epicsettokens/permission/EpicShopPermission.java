/*
 * The nodes are built once in the constructor; for example, format "shop.%value%" with values a
 * and b gives "shop.a" and "shop.b". An empty values list leaves no nodes, so hasPermission is
 * then always false. checkPermission adds the deny message to the plain check.
 */
package me.belrofen.epicsettokens.permission;

import java.util.ArrayList;
import java.util.List;

import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.api.permission.ShopPermission;
import me.belrofen.epicsettokens.utils.ColorUtils;

import org.bukkit.entity.Player;

/**
 * One node for each value, made by putting the value into the format in place of "%value%"; a player holding any
 * of them passes.
 */
public class EpicShopPermission implements ShopPermission {

    private final EpicSetTokens plugin;
    private final List<String> nodes = new ArrayList<>();

    public EpicShopPermission(EpicSetTokens plugin, String format, List<String> values) {
        this.plugin = plugin;
        for (String value : values) {
            // A format without "%value%" gives the same node for each value.
            nodes.add(format.replace("%value%", value));
        }
    }

    @Override
    public boolean hasPermission(Player player) {
        for (String node : nodes) {
            // Stops at the first node the player holds.
            if (player.hasPermission(node)) return true;
        }
        return false;
    }

    @Override
    public void sendFailMessage(Player player) {
        // The deny lines are read from config.yml at each call, so edits take effect once the file
        // is reloaded.
        for (String message : plugin.getSettings().getFile().getStringList("messages.on-permission-deny")) {
            player.sendMessage(ColorUtils.applyColor(message));
        }
    }

    @Override
    public boolean checkPermission(Player player) {
        // The message is sent only when the check fails, and the result is returned either way.
        if (hasPermission(player)) return true;
        sendFailMessage(player);
        return false;
    }
}
