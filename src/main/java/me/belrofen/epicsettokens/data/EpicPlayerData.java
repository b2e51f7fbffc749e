/*
 * Keeps a player's per-shop purchase records in a YAML file, under keys made of the shop name, the
 * item slot, then count, limit-count or delayed. count is a lifetime tally, limit-count is the
 * tally checked against the item's limit and cleared by the resetLimit variants, and delayed marks
 * an item as on cooldown after a purchase. The resetLimit overloads that take a slot or a whole
 * shop change only the in-memory file, so callers must call save() to keep the change.
 */
package me.belrofen.epicsettokens.data;

import me.belrofen.epicsettokens.EpicSetTokens;
import me.belrofen.epicsettokens.api.data.PlayerData;
import me.belrofen.epicsettokens.api.shops.ShopItem;
import me.belrofen.epicsettokens.api.shops.TokenShop;
import me.belrofen.epicsettokens.utils.ColorUtils;
import me.belrofen.epicsettokens.utils.CommonUtils;
import me.belrofen.epicsettokens.utils.YamlManager;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class EpicPlayerData implements PlayerData {

	private YamlManager file;
	private Player player;

	static EpicPlayerData getData(Player player){
		EpicSetTokens plugin = EpicSetTokens.getPlugin(EpicSetTokens.class);
		EpicPlayerData data = new EpicPlayerData();
		data.file = new YamlManager(plugin, player.getUniqueId().toString(), "PlayerData");
		data.player = player;
		return data;
	}

	@Override
	public int getPurchases(TokenShop shop, ShopItem item) {
		// Reading a missing counter writes 0 and saves, so the first lookup creates the key on
		// disk. getLimitPurchases works the same way.
		if(!file.getFile().isSet(shop.getName()+"."+item.getSlot()+".count")){
			file.getFile().set(shop.getName()+"."+item.getSlot()+".count", 0);
			file.save(false);
		}
		return file.getFile().getInt(shop.getName()+"."+item.getSlot()+".count");
	}

	@Override
	public int getLimitPurchases(TokenShop shop, ShopItem item) {
		if(!file.getFile().isSet(shop.getName()+"."+item.getSlot()+".limit-count")){
			file.getFile().set(shop.getName()+"."+item.getSlot()+".limit-count", 0);
			file.save(false);
		}
		return file.getFile().getInt(shop.getName()+"."+item.getSlot()+".limit-count");
	}

	@Override
	public boolean canPurchase(TokenShop shop, ShopItem item) {
		// A limit of zero or below means unlimited. With a limit of 3, a limit-count of 2 still
		// allows a purchase and 3 blocks it.
		if(item.getLimit()<=0)
			return true;
		int itemLimit = item.getLimit();
		int purchases = getLimitPurchases(shop, item);
		if(purchases<itemLimit)return true;
		return false;
	}

	@Override
	public boolean isDelayed(TokenShop shop, ShopItem item) {
		return file.getFile().isSet(shop.getName()+"."+item.getSlot()+".delayed");
	}

	public void addPurchase(final TokenShop shop,final ShopItem item) {
		EpicSetTokens plugin = EpicSetTokens.getPlugin(EpicSetTokens.class);
		// Each getter runs before its set, so a missing counter is created at 0 and then stored as
		// 1.
		file.getFile().set(shop.getName()+"."+item.getSlot()+".count", getPurchases(shop, item)+1);
		file.getFile().set(shop.getName()+"."+item.getSlot()+".limit-count",
				getLimitPurchases(shop, item)+1);
		file.save(false);
		// The flag is set after the save above, so it reaches the file only through a later save.
		file.getFile().set(shop.getName()+"."+item.getSlot()+".delayed",true);
		// The scheduler counts 20 ticks per second, so a purchase-delay of 5 clears the flag after
		// 100 ticks. The clearing itself does not save.
		new BukkitRunnable(){

			@Override
			public void run() {
				file.getFile().set(shop.getName()+"."+item.getSlot()+".delayed",null);
			}

		}.runTaskLater(plugin, 20*plugin.getSettings().getFile().getInt("shop-settings.purchase-delay"));
		//limit reached send message.
		if(!canPurchase(shop, item)){
			// This is checked after the increment, so the purchase that brings limit-count up to
			// the limit, e.g. 3 of 3, sends the notice. Each line is broadcast only to holders of
			// the notify permission.
			if(plugin.getLimitSettings().getFile()
					.getBoolean("settings.send-message-on limit-reaching")){
				for(String s:plugin.getLimitSettings().getFile().getStringList("settings.limit-message")){
					
					s = s.replace("%player%",player.getName());
					s = s.replace("%shop%",CommonUtils.StringUtils.format(shop.getName()));
					s = s.replace("%item%",CommonUtils.BukkitUtils.getItemName(item.getDisplayItem(player)));
					s = s.replace("%slot%",item.getSlot()+"");
					Bukkit.broadcast(ColorUtils.applyColor(s),"epicsettokens.tokenshop.notify");
				}
				
			}
		}
	}

	@Override
	public void resetLimit(TokenShop shop, ShopItem item) {
		// Clears limit-count and delayed but keeps the lifetime count, and saves at once, unlike
		// the overloads below.
		file.getFile().set(shop.getName()+"."+item.getSlot()+".limit-count", null);
		file.getFile().set(shop.getName()+"."+item.getSlot()+".delayed", null);
		file.save(false);
	}

	public void resetLimit(TokenShop shop, int slot) {
		file.getFile().set(shop.getName()+"."+slot+".limit-count", null);
		file.getFile().set(shop.getName()+"."+slot+".delayed", null);
	}
	
	public void resetLimit(TokenShop shop, int slot, boolean removeCounts) {
		if(removeCounts){
			// With removeCounts, the whole slot section is removed, lifetime count included.
			file.getFile().set(shop.getName()+"."+slot, null);
		}
		else{
			file.getFile().set(shop.getName()+"."+slot+".limit-count", null);
			file.getFile().set(shop.getName()+"."+slot+".delayed", null);
		}
	}

	public void resetLimit(TokenShop shop){
		// A shop with no section in this file is left alone. Otherwise every slot under it loses
		// limit-count and delayed, and its count is kept.
		ConfigurationSection shopConfig = file.getFile().isConfigurationSection(shop.getName())?
				file.getFile().getConfigurationSection(shop.getName())
				:null;
		if(shopConfig!=null){
			for(String key:shopConfig.getKeys(false)){
				shopConfig.set(key+".limit-count", null);
				shopConfig.set(key+".delayed", null);
			}
		}
	}
	
	public FileConfiguration getFile(){
		return this.file.getFile();
	}

	void save() {
		this.file.save(false);
	}

}
