/*
 * Turns an item stack into the id string that the loot filters match against configured lists.
 */
package com.lanvevo.platform;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemIdResolver {
  String getItemId(ItemStack stack);
}
