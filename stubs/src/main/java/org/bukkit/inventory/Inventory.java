// Stand-in for the Bukkit API: slots of items with a title.
package org.bukkit.inventory;

import java.util.StringJoiner;

public class Inventory {

    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /** Puts each item into the first empty slot; what does not fit is dropped. */
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            for (int slot = 0; slot < items.length; slot++) {
                if (items[slot] == null) {
                    items[slot] = item;
                    break;
                }
            }
        }
    }

    @Override
    public String toString() {
        StringJoiner text = new StringJoiner("\n  ", "'" + title + "' (" + items.length + " slots)\n  ", "");
        for (int slot = 0; slot < items.length; slot++) if (items[slot] != null) text.add(slot + ": " + items[slot]);
        return text.toString().replaceAll("§.", "");
    }
}
