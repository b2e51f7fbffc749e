// Stand-in for the Bukkit API: an amount of one material with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private final int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public boolean hasItemMeta() {
        return meta.hasDisplayName() || meta.hasLore();
    }

    /** A copy, as a server hands out. */
    public ItemMeta getItemMeta() {
        // Air gets a meta here, where Bukkit returns null for it.
        return meta.clone();
    }

    /**
     * A null meta throws here, where Bukkit clears the meta.
     */
    public void setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta.clone();
        return copy;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta.hasDisplayName() ? " " + meta.getDisplayName() : "") + (meta.hasLore() ? " " + meta.getLore() : "");
    }
}
