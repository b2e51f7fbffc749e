/*
 * Declares a named shop with a viewer, GUI-open state, a permission check and discount pricing
 * with a discount time.
 */
package me.belrofen.epicsettokens.api.shops;

import org.bukkit.entity.Player;

public interface TokenShop {
    String getName();

    boolean isGuiOpen();

    boolean hasPermission(Player player);

    Player getViewer();

    boolean isDiscount();

    int getDiscountedPrice(int price);

    int getDiscountTime();
}
