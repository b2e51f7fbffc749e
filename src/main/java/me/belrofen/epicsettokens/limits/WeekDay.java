package me.belrofen.epicsettokens.limits;

import java.util.Calendar;

/**
 * Day names of the weekday setting, upper-cased, with their Calendar days.
 */
public enum WeekDay {
	SUNDAY(Calendar.SUNDAY),
	MONDAY(Calendar.MONDAY),
	TUESDAY(Calendar.TUESDAY),
	WEDNESDAY(Calendar.WEDNESDAY),
	THURSDAY(Calendar.THURSDAY),
	FRIDAY(Calendar.FRIDAY),
	SATURDAY(Calendar.SATURDAY);

	private final int value;

	WeekDay(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
