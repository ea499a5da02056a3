// Stand-in for the Bukkit API, written for this project: no registry here serves the real one.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private Meta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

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

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * A copy of the meta, null for AIR. Potions get a PotionMeta.
	 */
	public ItemMeta getItemMeta() {
		if(type == Material.AIR) return null;
		// Any non-AIR type gets this one class, so every meta is a PotionMeta; in Bukkit only a
		// potion's meta is one.
		return meta == null ? new Meta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : (Meta) itemMeta.clone();
		// Always true here; Bukkit returns false for meta that does not suit the item's type.
		return true;
	}

	/**
	 * The same type and meta, whatever the amount.
	 */
	public boolean isSimilar(ItemStack other) {
		return other != null && type == other.type && Objects.equals(getItemMeta(), other.getItemMeta());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, getItemMeta());
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack copy = (ItemStack) super.clone();
			copy.meta = meta == null ? null : meta.clone();
			return copy;
		} catch(CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		String name = meta == null ? null : meta.displayName;
		return type + " x" + amount + (name == null ? "" : " " + name);
	}

	private static final class Meta implements PotionMeta {
		private String displayName;
		private List<String> lore;
		private boolean unbreakable;
		private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
		private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
		private List<PotionEffect> effects = new ArrayList<>();
		private Color color;

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String name) {
			displayName = name;
		}

		public List<String> getLore() {
			return lore == null ? null : new ArrayList<>(lore);
		}

		public void setLore(List<String> lore) {
			this.lore = lore == null ? null : new ArrayList<>(lore);
		}

		public void setUnbreakable(boolean unbreakable) {
			this.unbreakable = unbreakable;
		}

		public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
			// Any level is stored whatever the flag; Bukkit refuses a level outside the
			// enchantment's range unless ignoreLevelRestriction is true.
			return !Objects.equals(enchants.put(enchantment, level), level);
		}

		public void addItemFlags(ItemFlag... itemFlags) {
			flags.addAll(Arrays.asList(itemFlags));
		}

		public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
			// Without overwrite, a second effect of the same type is added here; Bukkit keeps the
			// old one and returns false.
			effects.removeIf(e -> overwrite && e.getType() == effect.getType());
			return effects.add(effect);
		}

		public List<PotionEffect> getCustomEffects() {
			return new ArrayList<>(effects);
		}

		public void setColor(Color color) {
			this.color = color;
		}

		@Override
		public Meta clone() {
			try {
				Meta copy = (Meta) super.clone();
				copy.setLore(lore);
				copy.enchants = new LinkedHashMap<>(enchants);
				copy.flags = EnumSet.copyOf(flags);
				copy.effects = new ArrayList<>(effects);
				return copy;
			} catch(CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}

		private List<Object> state() {
			return Arrays.asList(displayName, lore, unbreakable, enchants, flags, effects, color);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Meta && state().equals(((Meta) o).state());
		}

		@Override
		public int hashCode() {
			return state().hashCode();
		}
	}
}
