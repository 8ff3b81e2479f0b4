package com.melvolia.manager;

import com.melvolia.MelvoLiaPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Gère la fusion automatique et le stack naturel des items au sol.
 * Limite le stack à maxStackSize (94 par défaut) et fusionne automatiquement les items proches.
 */
public class StackManager {

    private final MelvoLiaPlugin plugin;
    private boolean enabled;
    private int maxStackSize;
    private double mergeRadius;
    private boolean strictMeta;

    public StackManager(MelvoLiaPlugin plugin) {
        this.plugin = plugin;
        loadConfig();
    }

    /**
     * Re-reads every setting, so it can be called again after a config reload.
     */
    public void loadConfig() {
        FileConfiguration cfg = plugin.getConfig();
        this.enabled = cfg.getBoolean("stacking.enabled", true);
        this.maxStackSize = cfg.getInt("stacking.max-stack-size", 94);
        this.mergeRadius = cfg.getDouble("stacking.merge-radius", 3.0);
        this.strictMeta = cfg.getBoolean("stacking.strict-meta-check", true);
    }

    /**
     * Cherche un item proche et fusionne si compatible.
     */
    public void tryMerge(Item newItem) {
        // Does nothing when stacking is disabled or the item is already gone.
        if (!enabled || newItem == null || !newItem.isValid()) return;

        ItemStack newStack = newItem.getItemStack();
        if (newStack == null) return;

        Collection<Item> nearby = new ArrayList<>();
        for (Entity e : newItem.getWorld().getNearbyEntities(
                newItem.getLocation(), mergeRadius, mergeRadius, mergeRadius)) {
            if (e instanceof Item) nearby.add((Item) e);
        }

        for (Item candidate : nearby) {
            // The search area includes the new item itself, so it is skipped.
            if (candidate.getUniqueId().equals(newItem.getUniqueId()) || !candidate.isValid()) continue;

            ItemStack candStack = candidate.getItemStack();
            if (!isSameItem(newStack, candStack)) continue;

            int candAmount = candStack.getAmount();
            int newAmount = newStack.getAmount();
            int combined = candAmount + newAmount;

            // Peut tout fusionner dans le candidat
            if (combined <= maxStackSize) {
                candStack.setAmount(combined);
                candidate.setItemStack(candStack);
                newItem.remove(); // supprime le nouvel item
                return;
            }

            // Fusionner partiellement — remplir le candidat au max
            if (candAmount < maxStackSize) {
                int toMove = maxStackSize - candAmount;
                candStack.setAmount(maxStackSize);
                candidate.setItemStack(candStack);
                // The new stack keeps the remainder, and the next candidate reads this reduced
                // amount into newAmount.
                newStack.setAmount(newAmount - toMove);
                newItem.setItemStack(newStack);
                // continuer à chercher un autre candidat pour le reste
            }
        }
    }

    private boolean isSameItem(ItemStack a, ItemStack b) {
        if (a == null || b == null) return false;
        if (a.getType() != b.getType()) return false;

        if (strictMeta) {
            ItemMeta metaA = a.getItemMeta();
            ItemMeta metaB = b.getItemMeta();

            // Les deux doivent avoir ou ne pas avoir de meta
            if (metaA == null && metaB == null) return true;
            // An item with meta never merges with one without.
            if (metaA == null || metaB == null) return false;

            // Vérifier le display name
            String nameA = metaA.hasDisplayName() ? metaA.getDisplayName() : null;
            String nameB = metaB.hasDisplayName() ? metaB.getDisplayName() : null;
            boolean sameLore = Objects.equals(metaA.getLore(), metaB.getLore());
            boolean sameEnch = metaA.getEnchants().equals(metaB.getEnchants());

            // The rest of the meta (stored enchantments, potion, damage) must match as well.
            return Objects.equals(nameA, nameB) && sameLore && sameEnch && metaA.equals(metaB);
        }

        // Without strict checking, the material type alone decides.
        return true;
    }

    public boolean isEnabled() { return enabled; }
    public int getMaxStackSize() { return maxStackSize; }
    public double getMergeRadius() { return mergeRadius; }

    /**
     * Force le stack naturel max sur un item donné.
     */
    public void enforceMaxStack(Item item) {
        if (!enabled || item == null || !item.isValid()) return;
        ItemStack stack = item.getItemStack();
        if (stack == null) return;
        // Only lowers the amount. The surplus above maxStackSize is dropped, not split into new
        // items.
        if (stack.getAmount() > maxStackSize) {
            stack.setAmount(maxStackSize);
            item.setItemStack(stack);
        }
    }

    /**
     * Divise un nombre d'items en stacks de maxStackSize au plus.
     * Ex (max 94): 200 items → [94, 94, 12]
     */
    public List<ItemStack> splitOverflow(ItemStack template) {
        List<ItemStack> result = new ArrayList<>();
        if (template == null) return result;

        int remaining = template.getAmount();
        // With max 94 and an amount of 200, this gives 94, 94, 12; an amount of 0 or less returns
        // an empty list.
        while (remaining > maxStackSize) {
            var s = template.clone();
            s.setAmount(maxStackSize);
            result.add(s);
            remaining -= maxStackSize;
        }
        if (remaining > 0) {
            var s = template.clone();
            s.setAmount(remaining);
            result.add(s);
        }
        return result;
    }
}
