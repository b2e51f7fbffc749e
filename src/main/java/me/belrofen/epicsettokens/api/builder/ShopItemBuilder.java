package me.belrofen.epicsettokens.api.builder;

import java.util.List;

import me.belrofen.epicsettokens.api.shops.ShopItem;
import me.belrofen.epicsettokens.api.shops.ShopTriggers;
import me.belrofen.epicsettokens.api.shops.TokenShop;

/**
 * Builds a {@link ShopItem} in code that works as one from a shop file.
 * Set the trigger first: the other setters apply only to their trigger.
 */
public interface ShopItemBuilder {

    ShopItemBuilder setTrigger(ShopTriggers trigger);

    ShopItemBuilder setPrice(int price);

    ShopItemBuilder setLimit(int limit);

    ShopItemBuilder giveDisplayItem(boolean enabled);

    ShopItemBuilder addCommand(String command);

    ShopItemBuilder setCommands(List<String> commands);

    ShopItemBuilder setClickShop(TokenShop tokenShop);

    ShopItem getItem(TokenShop shop, int slot);
}
