/*
 * Drives the plugin the way another plugin would, through the TokensApi object, and checks the
 * balance lookups, an item built in code and the shop permissions made by createPermission.
 */
package me.belrofen.epicsettokens;

import static me.belrofen.epicsettokens.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import me.belrofen.epicsettokens.api.TokensApi;
import me.belrofen.epicsettokens.api.managers.TokensManager;
import me.belrofen.epicsettokens.api.permission.ShopPermission;
import me.belrofen.epicsettokens.api.shops.ShopItem;
import me.belrofen.epicsettokens.api.shops.ShopTriggers;
import me.belrofen.epicsettokens.api.shops.TokenShop;
import me.belrofen.epicsettokens.shops.builder.EpicShopItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

class ApiTest {

    @Test
    void anotherPluginReadsBalancesAndSellsABuiltItem() throws Exception {
        start();
        // The plugin instance itself is the API object, fetched by its class.
        TokensApi api = JavaPlugin.getPlugin(EpicSetTokens.class);
        Player dana = Bukkit.known("Dana");
        play("join Dana", "console tokens give Dana 40");
        TokensManager tokens = api.getTokensManager();
        // The same cached balance of 40 is reached by player, by UUID and by name.
        assertEquals(40, tokens.getCached(dana).getTokens());
        assertEquals(40, tokens.getCached(dana.getUniqueId()).getTokens());
        assertEquals(40, tokens.getCached("Dana").getTokens());

        ItemStack gem = new ItemStack(Material.EMERALD, 3);
        ItemMeta meta = gem.getItemMeta();
        meta.setDisplayName("&aGem for %price%");
        gem.setItemMeta(meta);
        TokenShop shop = api.getShopManager().getShop("example");
        // A three-emerald item priced 20 with a limit of one purchase, put in slot 7 of the
        // example shop; giveDisplayItem makes the buyer receive the shown item itself.
        ShopItem item = EpicShopItemBuilder.create(gem).setTrigger(ShopTriggers.ITEM).setPrice(20).setLimit(1)
                .giveDisplayItem(true).getItem(shop, 7);
        // The example shop's discount turns the price of 20 into 18, which replaces %price% and
        // has its colour code applied.
        assertEquals("§aGem for 18", item.getDisplayItem(dana).getItemMeta().getDisplayName());
        Bukkit.runAndSettle(() -> item.purchase(dana));
        // 40 tokens minus the discounted 18 leaves 22.
        assertEquals(22, tokens("Dana"));
        assertEquals("EMERALD x3 §aGem for 18", dana.getInventory().getItem(0).toString());
        // With a limit of 1, the single purchase above already uses it up.
        assertFalse(api.getPlayerData(dana).canPurchase(shop, item));
    }

    @Test
    void createdPermissionsPassWithAnyOfTheirNodes() throws Exception {
        TokensApi api = start();
        play("join Eve", "join Fay", "perm Eve shop.vip.gold");
        // The %value% placeholder is filled with each value, giving shop.vip.silver and
        // shop.vip.gold; holding either node is enough.
        ShopPermission permission = api.createPermission("shop.vip.%value%", List.of("silver", "gold"));
        assertTrue(permission.checkPermission(Bukkit.known("Eve")));
        assertFalse(permission.checkPermission(Bukkit.known("Fay")));
        // checkPermission also sends the refusal message to the player who fails.
        assertTrue(received("Fay").contains("You do not have permission to do that."));
        // With only the silver node on offer, holding the gold node is not enough.
        assertFalse(api.createPermission("shop.vip.%value%", "silver").hasPermission(Bukkit.known("Eve")));
    }
}
