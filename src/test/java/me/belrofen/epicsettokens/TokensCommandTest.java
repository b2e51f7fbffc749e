/*
 * Checks the tokens command: give with a partial name and its permission node, the messages for
 * wrong arguments, and admin protection, which lets only trusted operators use it.
 */
package me.belrofen.epicsettokens;

import static me.belrofen.epicsettokens.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

class TokensCommandTest {

    @Test
    void giveFindsTheClosestNameAndNeedsTheNode() throws Exception {
        start();
        // "Ali" is resolved to the closest online name, Alice.
        play("join Alice", "join Bob", "perm Bob epicsettokens.tokens.give", "console tokens give Ali 10");
        assertTrue(received("console").contains("Gave 10 tokens to Alice."));
        assertEquals(10, tokens("Alice"));
        play("Bob tokens give Alice 5", "Alice tokens give Bob 5");
        assertEquals(15, tokens("Alice"));
        // Bob holds the give node and Alice does not, so Alice ends at 10 plus 5, which is 15, and
        // Bob stays at 0.
        assertEquals(0, tokens("Bob"));
        assertTrue(received("Alice").contains("You do not have permission to do that."));
        assertEquals(List.of("give"), Bukkit.tabComplete(Bukkit.known("Bob"), "tokens g"));
        // Tab completion offers give only to a sender who holds its node.
        assertEquals(List.of(), Bukkit.tabComplete(Bukkit.known("Alice"), "tokens g"));
        assertEquals(List.of("Alice"), Bukkit.tabComplete(Bukkit.known("Bob"), "tokens give al"));
    }

    @Test
    void wrongArgumentsGetTheirMessages() throws Exception {
        start();
        // Clears earlier console output so that only these commands' messages are checked.
        received("console");
        // The command with no arguments prints help, which also lists the tokenshop command.
        play("console tokens give Alice x", "console tokens give", "console tokens give Qx 5", "console tokens");
        String text = received("console");
        for (String message : new String[] {"x is not a number.", "Incorrect usage.\n/tokens give <player> <amount>",
                "Player Qx was not found.", "/tokenshop open <shop> - opens a shop"})
            assertTrue(text.contains(message), text);
    }

    @Test
    void adminProtectionLetsOnlyTrustedOpsThrough() throws Exception {
        FileConfiguration settings = start().getSettings().getFile();
        settings.set("admin-protection.enabled", true);
        // Players are trusted by UUID string; Olga's offline UUID is the only entry.
        settings.set("admin-protection.trusted-users", List.of(Bukkit.offlineUuid("Olga").toString()));
        try {
            play("join Olga", "join Oscar", "op Olga", "op Oscar", "Oscar tokens give Olga 1", "Olga tokens give Oscar 2");
            assertTrue(received("Oscar").contains("You are an operator who is not trusted"));
            assertTrue(received("Olga").contains("Gave 2 tokens to Oscar."));
            // An untrusted operator gets no completions at all, even for the first argument.
            assertEquals(List.of(), Bukkit.tabComplete(Bukkit.known("Oscar"), "tokens "));
        } finally {
            // Turning protection off again keeps the settings used by later tests.
            settings.set("admin-protection.enabled", false);
        }
    }
}
