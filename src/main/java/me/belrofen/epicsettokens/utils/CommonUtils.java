package me.belrofen.epicsettokens.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CommonUtils {

    public static class StringUtils {

        /**
         * Capitalises each word and puts spaces for underscores, e.g. "DAILY" to "Daily".
         */
        public static String format(String text) {
            StringBuilder result = new StringBuilder();
            for (String word : text.toLowerCase().split("_")) {
                if (word.isEmpty()) continue;
                if (result.length() > 0) result.append(' ');
                result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            return result.toString();
        }
    }

    public static class BukkitUtils {

        /**
         * The display name, or else the formatted material.
         */
        public static String getItemName(ItemStack item) {
            if (item.hasItemMeta() && item.getItemMeta().hasDisplayName())
                return item.getItemMeta().getDisplayName();
            return StringUtils.format(item.getType().name());
        }

        /**
         * Writes material, name and lore at the path, and the amount only when saveAmount is set; a missing amount
         * reads as 1.
         */
        public static void saveItem(FileConfiguration file, String path, ItemStack item, boolean saveAmount) {
            file.set(path + ".material", item.getType().name());
            if (saveAmount)
                file.set(path + ".amount", item.getAmount());
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName())
                file.set(path + ".name", meta.getDisplayName());
            if (meta.hasLore())
                file.set(path + ".lore", meta.getLore());
        }

        /**
         * Reads an item written by saveItem, applying colour codes to its name and lore.
         */
        public static ItemStack getItem(ConfigurationSection section) {
            ItemStack item = new ItemStack(Material.valueOf(section.getString("material").toUpperCase()),
                    section.isSet("amount") ? section.getInt("amount") : 1);
            ItemMeta meta = item.getItemMeta();
            if (section.isSet("name"))
                meta.setDisplayName(ColorUtils.applyColor(section.getString("name")));
            List<String> lore = new ArrayList<>();
            for (String line : section.getStringList("lore"))
                lore.add(ColorUtils.applyColor(line));
            meta.setLore(lore);
            item.setItemMeta(meta);
            return item;
        }
    }
}
