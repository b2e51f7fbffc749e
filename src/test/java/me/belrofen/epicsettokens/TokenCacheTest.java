/*
 * Checks how cached balances follow the tokens table: the row made on joining, values read back
 * when a player quits and joins, the change event with its signed amount, trimming of the offline
 * cache, and an empty result for a UUID with no row.
 */
package me.belrofen.epicsettokens;

import static me.belrofen.epicsettokens.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import me.belrofen.epicsettokens.api.data.TokenData;

import me.belrofen.epicsettokens.api.events.TokensChangeEvent;
import me.belrofen.epicsettokens.api.managers.TokensManager;
import me.belrofen.epicsettokens.mysql.MySqlManager;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class TokenCacheTest {

    @Test
    void joiningMakesARowAndChangesInTheTableAreSeenWithTheSignedAmount() throws Exception {
        TokensManager manager = start().getTokensManager();
        UUID carl = Bukkit.offlineUuid("Carl");
        play("join Carl");
        // Joining inserts the player's row with 0 tokens.
        assertEquals(0, tokens("Carl"));
        assertEquals(0, manager.getCached(carl).getTokens());
        sql("UPDATE epicset_tokens SET tokens = 30 WHERE name = 'Carl'");
        play("quit Carl");
        // The value written straight into the table is picked up by the cache once the player
        // quits.
        assertEquals(30, manager.getCached(carl).getTokens());
        sql("UPDATE epicset_tokens SET tokens = 10 WHERE name = 'Carl'");
        events.clear();
        play("join Carl");
        TokensChangeEvent event = (TokensChangeEvent) events.stream().filter(TokensChangeEvent.class::isInstance).findFirst().get();
        // The change is reported as new minus old, 10 minus 30 giving -20, marked as coming from
        // the database.
        assertEquals(-20, event.getAmount());
        assertEquals(TokensChangeEvent.ChangeType.DATABASE, event.getType());
        assertEquals(10, manager.getCached(carl).getTokens());
    }

    @Test
    void theRefreshTrimsAnOfflineCacheOver600KbTo500Players() throws Exception {
        EpicSetTokens plugin = start();
        // Raising the cache size lets all 5000 rows below be cached before any trimming.
        plugin.getSettings().getFile().set("mysql.cache.size", 5000);
        // Uses MariaDB's seq_1_to_5000 sequence table; padding the number to 12 digits forms the
        // last group of a UUID, e.g. 1 gives 00000000-0000-0000-0000-000000000001.
        sql("INSERT INTO epicset_tokens SELECT CONCAT('00000000-0000-0000-0000-', LPAD(seq, 12, '0')), CONCAT('bulk', seq), 1 FROM seq_1_to_5000");
        try {
            long offline = 0;
            // Polls every 200 ms for up to 40 seconds, counting offline players only once bulk
            // rows are in the cache, until exactly 500 are left.
            for (long end = System.currentTimeMillis() + 40000; offline != 500 && System.currentTimeMillis() < end; Thread.sleep(200)) {
                List<TokenData> cached = ((MySqlManager) plugin.getTokensManager()).getCached();
                if (cached.stream().anyMatch(data -> data.getPlayerName().startsWith("bulk")))
                    offline = cached.stream().filter(data -> !Bukkit.getOfflinePlayer(data.getUuid()).isOnline()).count();
            }
            assertEquals(500, offline);
        } finally {
            // Removing the rows and restoring a size of 1000 keeps later tests unaffected.
            sql("DELETE FROM epicset_tokens WHERE name LIKE 'bulk%'");
            plugin.getSettings().getFile().set("mysql.cache.size", 1000);
        }
    }

    @Test
    void unknownPlayersHaveNoData() throws Exception {
        // The future resolves to null for a UUID that has no row.
        assertNull(start().getTokensManager().getLatest(UUID.randomUUID()).get());
    }
}
