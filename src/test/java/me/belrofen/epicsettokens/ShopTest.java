/*
 * Buys from slot 0 of the example shop to check the price, the item given, the messages, the saved
 * count, the delay between purchases and the limit, and clicks other slots to check that they open
 * a shop, close the inventory or do nothing.
 */
package me.belrofen.epicsettokens;

import static me.belrofen.epicsettokens.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import me.belrofen.epicsettokens.api.events.TokenShopCloseEvent;
import me.belrofen.epicsettokens.api.events.TokenShopOpenEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ShopTest {

    @Test
    void buyingTakesTheDiscountedPriceGivesRunsCountsAndKeepsDelayAndLimit() throws Exception {
        EpicSetTokens plugin = start();
        Player sam = Bukkit.known("Sam");
        play("join Sam", "perm Sam epicsettokens.tokenshop.open", "perm Sam epicsettokens.tokenshop.notify",
                "console tokens give Sam 100", "Sam tokenshop open example");
        // The lore shows the price of 45 and a bought count of 0 out of a limit of 2.
        assertEquals("[§7Price: §e45 §7tokens, §7Bought: §e0§7/§e2]", sam.getOpenInventory().getItem(0).getItemMeta().getLore().toString());
        play("Sam click 0");
        // 100 tokens minus 45 leaves 55.
        assertEquals(55, tokens("Sam"));
        assertEquals(Material.DIAMOND, sam.getInventory().getItem(0).getType());
        String text = received("Sam");
        // Holding the notify node, the buyer also receives the broadcast shown to notified
        // players.
        assertTrue(text.contains("[Server] Sam bought a diamond") && text.contains("You bought Diamond for 45 tokens."), text);
        File data = new File(plugin.getDataFolder(), "PlayerData/" + sam.getUniqueId() + ".yml");
        // The player's data file stores the count under shop name, then slot, then count.
        assertEquals(1, YamlConfiguration.loadConfiguration(data).getInt("example.0.count"));
        play("Sam click 0");
        // A second click right away is refused because of the purchase delay.
        assertTrue(received("Sam").contains("Wait a moment before buying that again."));
        // Waiting 1.1 seconds is long enough for the delay to pass.
        Thread.sleep(1100);
        play("Sam click 0");
        // The second purchase costs 45 again: 55 minus 45 leaves 10, and the limit of 2 is now
        // reached.
        assertEquals(10, tokens("Sam"));
        assertTrue(received("Sam").contains("Sam reached the limit of Diamond (slot 0) in Example."));
        Thread.sleep(1100);
        play("Sam click 0");
        assertTrue(received("Sam").contains("You have reached the limit of Diamond."));
        // At the limit the click is refused and the balance stays at 10.
        assertEquals(10, tokens("Sam"));
    }

    @Test
    void tooFewTokensAreRefused() throws Exception {
        start();
        play("join Tim", "perm Tim epicsettokens.tokenshop.open", "Tim tokenshop open example", "Tim click 0");
        assertTrue(received("Tim").contains("You need 45 tokens to buy Diamond."));
        // The row made on joining holds 0 tokens, and the refused purchase leaves it at 0.
        assertEquals(0, tokens("Tim"));
    }

    @Test
    void otherTriggersOpenAShopCloseTheGuiOrDoNothing() throws Exception {
        EpicSetTokens plugin = start();
        Player uma = Bukkit.known("Uma");
        play("join Uma", "Uma tokenshop open example");
        assertTrue(received("Uma").contains("You do not have permission to do that."));
        play("perm Uma epicsettokens.tokenshop.open", "Uma tokenshop open nothing");
        // An unknown shop name gets its own message, which repeats the name given.
        assertTrue(received("Uma").contains("There is no shop named nothing."));
        events.clear();
        // Of slots 4 and 2, one opens a shop, which first closes the shop already open, and the
        // other does nothing.
        play("Uma tokenshop open example", "Uma click 4", "Uma click 2");
        // One open event comes from the command and one from the click.
        assertEquals(2, events.stream().filter(TokenShopOpenEvent.class::isInstance).count());
        assertEquals(1, events.stream().filter(TokenShopCloseEvent.class::isInstance).count());
        // The shop now recorded is the copy shown in the open inventory.
        assertTrue(plugin.getShopManager().getOpenShop(uma).isGuiOpen());
        play("Uma click 8");
        // The slot 8 click closes the inventory, which clears the open shop and fires a second
        // close event.
        assertNull(uma.getOpenInventory());
        assertFalse(plugin.getShopManager().isShopOpen(uma));
        assertEquals(2, events.stream().filter(TokenShopCloseEvent.class::isInstance).count());
        // None of the triggers sent the player any message.
        assertEquals("", received("Uma"));
    }
}
