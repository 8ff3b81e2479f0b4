/*
 * Checks the armor-stand holograms over dropped items: their text and colours, their heights, how
 * they follow changes to the item, which items get none, and their removal on pickup. Each check
 * ticks first, since the stands are made one tick after the drop.
 */
package com.melvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class HologramTest extends ServerTest {

    @Test
    void standsShowEachLineTopFirstAndFollowTheItem() {
        Item item = drop(Material.DIAMOND, 5, 0);
        tick(1);
        // The name line is white (§f) and the count line is gray "x" followed by the white amount.
        assertEquals(List.of("\u00A7fDiamond", "\u00A77x\u00A7f5"), names());
        assertEquals(List.of(65.0, 64.75), stands().stream().map(s -> s.getLocation().getY()).toList());

        ItemStack stack = item.getItemStack();
        stack.setAmount(7);
        item.setItemStack(stack);
        item.teleport(new Location(world, 3, 70, 0));
        // Four ticks are enough for the stands to take the new amount of 7 and the new x of 3.
        tick(4);
        assertEquals(List.of("\u00A7fDiamond", "\u00A77x\u00A7f7"), names());
        assertEquals(3.0, stands().get(0).getLocation().getX());

        item.remove();
        tick(4);
        assertTrue(stands().isEmpty());
    }

    @Test
    void singleItemShowsSingleLineOrNothing() {
        drop(Material.STONE, 1, 0);
        tick(1);
        assertEquals(List.of("\u00A7fStone"), names());

        // configure reloads the plug-in, and one tick later the one-item stack shows no stand at
        // all.
        configure("hologram.show-single", false);
        tick(1);
        assertTrue(stands().isEmpty());
    }

    @Test
    void blacklistedAndUnnamedItemsShowNothing() {
        configure("blacklist", List.of("DIRT"));
        drop(Material.DIRT, 5, 0);
        tick(1);
        assertTrue(stands().isEmpty());

        configure("hologram.custom-name-only", true);
        drop(Material.STONE, 5, 20);
        // The drops sit 20 blocks apart so they cannot merge; the unnamed stone shows nothing and
        // only the named diamond gets stands.
        drop(named(Material.DIAMOND, 5, "Gem"), 40);
        tick(1);
        assertEquals(List.of("\u00A7aGem", "\u00A77x\u00A7f5"), names());
    }

    @Test
    void enchantedItemTakesTheRareColour() {
        ItemStack sword = named(Material.DIAMOND_SWORD, 2, "Blade");
        ItemMeta meta = sword.getItemMeta();
        meta.addEnchant("sharpness", 1);
        sword.setItemMeta(meta);
        drop(sword, 0);
        tick(1);
        // An enchantment turns the name line from the usual colour to §9.
        assertEquals("\u00A79Blade", names().get(0));
    }

    @Test
    void pickupRemovesTheHologramAtOnce() {
        Item item = drop(Material.DIAMOND, 5, 0);
        tick(1);
        // No tick follows the event, so the stands are removed inside the pickup handler itself.
        server.getPluginManager().callEvent(new EntityPickupItemEvent(item));
        assertTrue(stands().isEmpty());
    }
}
