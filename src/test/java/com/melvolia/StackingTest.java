/*
 * Checks how the plug-in merges nearby dropped stacks, caps their size and splits large stacks,
 * and how the strict meta check and the stacking switch change that. Drops are placed by x alone,
 * a few blocks apart to keep them separate, and amounts() gives the sorted amounts of all items
 * left after a tick.
 */
package com.melvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class StackingTest extends ServerTest {

    @Test
    void nearbyDropsMergeUpToTheMax() {
        drop(Material.DIAMOND, 10, 0);
        drop(Material.DIAMOND, 10, 1);
        tick(1);
        // Drops one block apart merge, so 10 and 10 become a single 20.
        assertEquals(List.of(20), amounts());

        drop(Material.STONE, 60, 20);
        drop(Material.STONE, 60, 21);
        tick(1);
        // Stone 60 plus 60 is 120, above the max of 94, so one stack reaches 94 and the other
        // keeps 26; the diamond 20 from before is still there.
        assertEquals(List.of(20, 26, 94), amounts());
    }

    @Test
    void strictMetaCheckKeepsDifferentMetaApart() {
        drop(named(Material.DIAMOND, 5, "Gem"), 0);
        drop(Material.DIAMOND, 5, 1);
        ItemStack worn = new ItemStack(Material.DIAMOND_SWORD, 1);
        ItemMeta meta = worn.getItemMeta();
        meta.setDamage(40);
        worn.setItemMeta(meta);
        drop(worn, 10);
        drop(Material.DIAMOND_SWORD, 1, 11);
        tick(1);
        // Neither pair merges: the named diamond differs in meta from the plain one, and the
        // damaged sword from the new one.
        assertEquals(List.of(1, 1, 5, 5), amounts());

        configure("stacking.strict-meta-check", false);
        drop(named(Material.STONE, 5, "Rock"), 20);
        drop(Material.STONE, 5, 21);
        tick(1);
        // With the strict check off, the named and plain stone merge into one stack of 10.
        assertEquals(List.of(1, 1, 5, 5, 10), amounts());
    }

    @Test
    void farDropsAndDisabledStackingStayApart() {
        drop(Material.DIAMOND, 5, 0);
        drop(Material.DIAMOND, 5, 4);
        tick(1);
        // Four blocks apart is too far to merge, unlike the one-block gap above.
        assertEquals(List.of(5, 5), amounts());

        configure("stacking.enabled", false);
        drop(Material.STONE, 5, 20);
        drop(Material.STONE, 150, 21);
        tick(1);
        // With stacking off there is no merge, and even 150 stays uncut, so the cap depends on
        // stacking being enabled.
        assertEquals(List.of(5, 5, 5, 150), amounts());
    }

    @Test
    void stackAboveTheMaxIsCut() {
        drop(Material.DIAMOND, 150, 0);
        tick(1);
        // Only one item is left, so the 56 above the max are not dropped as a second stack.
        assertEquals(List.of(94), amounts());
    }

    @Test
    void splitOverflowMakesStacksOfAtMostTheMax() {
        List<ItemStack> stacks = MelvoLiaPlugin.getInstance().getStackManager()
                .splitOverflow(new ItemStack(Material.DIAMOND, 200));
        // 200 splits as 94 plus 94 plus the remaining 12.
        assertEquals(List.of(94, 94, 12), stacks.stream().map(ItemStack::getAmount).collect(Collectors.toList()));
    }
}
