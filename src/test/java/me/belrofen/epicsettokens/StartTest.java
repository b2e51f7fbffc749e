/*
 * Checks what one start leaves behind: the plugin enabled, the tokens table created, both commands
 * with an executor and a tab completer, the example shop file copied out, and a start line for
 * each of the four resetters.
 */
package me.belrofen.epicsettokens;

import static me.belrofen.epicsettokens.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startsWithTableCommandsExampleShopAndAResetterForEachType() throws Exception {
        EpicSetTokens plugin = start();
        assertTrue(Bukkit.getPluginManager().isPluginEnabled("EpicSet-Tokens"));
        // The table must exist in the test schema after start, since start drops it first.
        assertEquals(1, sql("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = 'test' AND table_name = 'epicset_tokens'"));
        for (String command : new String[] {"tokens", "tokenshop"}) {
            assertNotNull(plugin.getCommand(command).getExecutor());
            assertNotNull(plugin.getCommand(command).getTabCompleter());
        }
        assertTrue(new File(plugin.getDataFolder(), "Shops/example.yml").isFile());
        for (String type : new String[] {"Daily", "Weekly", "Monthly", "Yearly"})
            assertTrue(startMessages.contains("Started " + type + " resetter"), startMessages);
    }
}
