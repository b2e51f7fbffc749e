/*
 * Lists the four reset periods, and each name selects its settings section.
 */
package me.belrofen.epicsettokens.limits;

public enum RefreshType {
	DAILY(),
	WEEKLY(),
	MONTHLY(),
	YEARLY();
}
