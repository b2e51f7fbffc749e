package me.belrofen.epicsettokens.utils;

/**
 * Turns the '&' colour codes of the settings into the server's colour codes.
 */
public class ColorUtils {

    public static String applyColor(String text) {
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
