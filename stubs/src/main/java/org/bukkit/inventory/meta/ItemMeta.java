// Stand-in for the Minecraft server's Bukkit API, which can't be had here.
package org.bukkit.inventory.meta;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ItemMeta {

    private String displayName;
    private Map<String, Integer> enchants = new HashMap<>();
    private int damage;

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { this.displayName = name; }

    /** Nothing here gives an item lore. */
    public List<String> getLore() { return null; }

    public boolean hasEnchants() { return !enchants.isEmpty(); }
    public Map<String, Integer> getEnchants() { return new HashMap<>(enchants); }

    public boolean addEnchant(String enchantment, int level) {
        enchants.put(enchantment, level);
        return true;
    }

    /** On the server this belongs to tools' meta; here every meta holds it. */
    public void setDamage(int damage) { this.damage = damage; }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta meta && Objects.equals(displayName, meta.displayName)
                && enchants.equals(meta.enchants) && damage == meta.damage;
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, enchants, damage); }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.enchants = new HashMap<>(enchants);
        copy.damage = damage;
        return copy;
    }
}
