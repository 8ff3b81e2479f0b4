// Stand-in for the Minecraft server's Bukkit API, which can't be had here.
package org.bukkit.inventory.meta;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemMeta {

    private String displayName;
    private Map<String, Integer> enchants = new HashMap<>();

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

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.enchants = new HashMap<>(enchants);
        return copy;
    }
}
