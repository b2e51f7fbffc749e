/*
 * Schedules limit resets on one shared java.util.Timer, reading the time of day, plus a day,
 * weekday or month where needed, from the limit settings section named after each refresh type.
 * Daily and weekly tasks repeat at fixed periods, and monthly and yearly tasks are scheduled to
 * run once. stopRefreshTimers cancels the shared timer, and a cancelled Timer accepts no new
 * tasks.
 */
package me.belrofen.epicsettokens.limits;

import java.util.Calendar;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import me.belrofen.epicsettokens.DependencyInjector;
import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.utils.ColorUtils;
import me.belrofen.epicsettokens.utils.CommonUtils;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

public class LimitResetter extends DependencyInjector{

	private final Timer timer = new Timer();

	public LimitResetter(EpicSetTokens plugin) {
		super(plugin);
	}
	
	public void startRefreshTimer(RefreshType type){
		ConfigurationSection node = plugin.getLimitSettings().getFile().
				getConfigurationSection("settings.refresher-settings."+type.name());
		RefreshTimer task = new RefreshTimer(type, plugin, shopManager, this);
		plugin.injectMembers(task);
		Calendar today = Calendar.getInstance();
		today.set(Calendar.SECOND, node.getInt("sec"));
		today.set(Calendar.MINUTE, node.getInt("min"));
		today.set(Calendar.HOUR_OF_DAY, node.getInt("hour"));
		switch(type){
		case DAILY:
			// If today's time has already passed, e.g. 04:00 set and it is now 10:00, the first
			// run moves to tomorrow at 04:00 and then repeats every 86,400,000 ms.
			if(today.compareTo(Calendar.getInstance()) < 0)
			    today.add(Calendar.DATE, 1);
			timer.schedule(task,today.getTime(),
					TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS));
			break;
		case MONTHLY:
			today.set(Calendar.DAY_OF_MONTH, node.getInt("day"));
			// Runs once, and the task then starts the next month's resetter, so a moment that has come
			// counts as passed.
			if(today.compareTo(Calendar.getInstance()) <= 0)
			    today.add(Calendar.MONTH, 1);
			timer.schedule(task,today.getTime());
			break;
		case WEEKLY:
			// An unknown weekday name makes valueOf throw. The error is logged and this type is
			// left unscheduled, and otherwise the task repeats every 604,800,000 ms.
			String day = node.getString("weekday").toUpperCase();
			try{
				WeekDay week = WeekDay.valueOf(day);
				today.set(Calendar.DAY_OF_WEEK, week.getValue());
				if(today.compareTo(Calendar.getInstance()) < 0)
				    today.add(Calendar.DATE, 7);
				timer.schedule(task,today.getTime(),
						TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS));
			}catch (Exception e) {
				plugin.getLogger().log(Level.WARNING, "Unable to understand week "+day);
			}
			break;
		case YEARLY:
			today.set(Calendar.DAY_OF_MONTH, node.getInt("day"));
			// Calendar months count from zero, so a configured month of 0 means January.
			today.set(Calendar.MONTH, node.getInt("month"));
			// Runs once, and the task then starts the next year's resetter, so a moment that has come
			// counts as passed.
			if(today.compareTo(Calendar.getInstance()) <= 0)
			    today.add(Calendar.YEAR, 1);
			timer.schedule(task,today.getTime());
			break;
		}
		// Reports the first run time that was computed in the chosen case.
		String message = "&a[EpicSet-Tokens] &a[Limit-Resetter] Started &e"
				+CommonUtils.StringUtils.format(type.name())
				+ " &aresetter at time &e"+today.getTime().toLocaleString();
		Bukkit.getConsoleSender().sendMessage(ColorUtils.applyColor(message));
	}

	public void stopRefreshTimers(){
		timer.cancel();
	}
}
