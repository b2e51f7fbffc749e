/*
 * Checks the limit resetters: that only a refresh of the type the example shop's item uses clears
 * its bought count, that the weekly one starts on the configured weekday and logs an unknown one,
 * and that the monthly one schedules itself again a month on and stops when the plugin is
 * disabled.
 */
package me.belrofen.epicsettokens;

import static me.belrofen.epicsettokens.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import me.belrofen.epicsettokens.data.EpicPlayerData;
import me.belrofen.epicsettokens.limits.LimitResetter;
import me.belrofen.epicsettokens.limits.RefreshTimer;
import me.belrofen.epicsettokens.limits.RefreshType;
import me.belrofen.epicsettokens.shops.EpicTokenShop;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class LimitResetTest {

    @Test
    void onlyTheResetterOfTheShopsTypeLetsItsLimitBeBoughtAgain() throws Exception {
        EpicSetTokens plugin = start();
        Player vic = Bukkit.known("Vic");
        // Opening the shop makes the later click go to its inventory.
        play("join Vic", "perm Vic epicsettokens.tokenshop.open", "console tokens give Vic 100", "Vic tokenshop open example");
        EpicTokenShop shop = (EpicTokenShop) plugin.getShopManager().getShop("example");
        EpicPlayerData data = (EpicPlayerData) plugin.getPlayerData(vic);
        // Two purchases are recorded without charging tokens, which reaches the item's limit of 2.
        data.addPurchase(shop, shop.getItem(0));
        data.addPurchase(shop, shop.getItem(0));
        new RefreshTimer(RefreshType.WEEKLY, plugin, plugin.getShopManager(), null).run();
        // A weekly refresh leaves the count alone, so the item still cannot be bought.
        assertFalse(data.canPurchase(shop, shop.getItem(0)));
        new RefreshTimer(RefreshType.DAILY, plugin, plugin.getShopManager(), null).run();
        play("Vic click 0");
        // Only the click after the daily refresh charges: 100 minus the price of 45 leaves 55.
        assertEquals(55, tokens("Vic"));
    }

    @Test
    void weeklyStartsOnTheConfiguredDayAndAnUnknownDayIsLogged() throws Exception {
        EpicSetTokens plugin = start();
        // Pulls the time text out of the "Started Weekly resetter at time ..." start line, which
        // is printed in the default date-time format and parsed back here.
        String start = startMessages.replaceAll("(?s).*Started Weekly resetter at time ([^\n]*).*", "$1");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateFormat.getDateTimeInstance().parse(start));
        // The settings name monday as the weekly weekday, so the first weekly run falls on a
        // Monday.
        assertEquals(Calendar.MONDAY, calendar.get(Calendar.DAY_OF_WEEK));

        List<String> logged = new ArrayList<>();
        // Captures every message logged by the plugin's logger while the timer starts.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        plugin.getLogger().addHandler(handler);
        plugin.getLimitSettings().getFile().set("settings.refresher-settings.WEEKLY.weekday", "someday");
        LimitResetter resetter = new LimitResetter(plugin);
        try {
            // The finally block stops the timer, removes the handler and puts monday back, so
            // tests that run later see the usual settings.
            resetter.startRefreshTimer(RefreshType.WEEKLY);
        } finally {
            resetter.stopRefreshTimers();
            plugin.getLogger().removeHandler(handler);
            plugin.getLimitSettings().getFile().set("settings.refresher-settings.WEEKLY.weekday", "monday");
        }
        // The unknown weekday is logged upper-cased, and it is the only message logged.
        assertEquals(List.of("Unable to understand week SOMEDAY"), logged);
    }

    @Test
    void monthlyRunsAgainOnItsDayOfTheNextMonthAndDisablingStopsTheTimers() throws Exception {
        EpicSetTokens plugin = start();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.SECOND, 2);
        FileConfiguration limits = plugin.getLimitSettings().getFile();
        // Day, hour, minute and second are set to two seconds from now, so the monthly run fires
        // during the test.
        limits.set("settings.refresher-settings.MONTHLY.day", next.get(Calendar.DAY_OF_MONTH));
        limits.set("settings.refresher-settings.MONTHLY.hour", next.get(Calendar.HOUR_OF_DAY));
        limits.set("settings.refresher-settings.MONTHLY.min", next.get(Calendar.MINUTE));
        limits.set("settings.refresher-settings.MONTHLY.sec", next.get(Calendar.SECOND));
        LimitResetter resetter = new LimitResetter(plugin);
        String console = "";
        try {
            resetter.startRefreshTimer(RefreshType.MONTHLY);
            next.add(Calendar.MONTH, 1);
            // After that run, the resetter is expected to announce its next run on the same day
            // and time one month later, formatted as in the start messages.
            String expected = "Started Monthly resetter at time " + DateFormat.getDateTimeInstance().format(next.getTime());
            // Polls every 100 ms for up to 5 seconds, gathering all console output until the
            // expected line appears.
            for (int i = 0; i < 50 && !console.contains(expected); i++) {
                Thread.sleep(100);
                console += received("console");
            }
            assertTrue(console.contains(expected), console);
        } finally {
            resetter.stopRefreshTimers();
        }

        plugin.onDisable();
        // Waits up to 2 seconds for the timer threads to end after onDisable.
        for (int i = 0; i < 20 && timerThreads() > 0; i++) Thread.sleep(100);
        assertEquals(0, timerThreads());
    }

    private static long timerThreads() {
        // Counts live threads named as java.util.Timer names its unnamed threads, "Timer-"
        // followed by a number.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }
}
