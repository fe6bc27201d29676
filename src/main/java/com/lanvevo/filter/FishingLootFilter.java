/*
 * Checks caught item stacks against configured id lists, turning each stack into an id string
 * through the supplied resolver.
 */
package com.lanvevo.filter;

import com.lanvevo.config.AutofishConfig;
import com.lanvevo.config.FishingLootItem;
import com.lanvevo.platform.ItemIdResolver;

import net.minecraft.world.item.ItemStack;

/** 按配置的名单过滤战利品 */
public final class FishingLootFilter {
  private FishingLootFilter() {}

  public static boolean shouldKeep(ItemStack stack, AutofishConfig config, ItemIdResolver resolver) {
    if (stack.isEmpty()) return true;
    // With no config or with the filter switched off, every non-empty stack is kept.
    if (config == null || !config.isLootFilterEnabled()) return true;
    return !config.getBlockedLoot().contains(resolver.getItemId(stack));
  }

  /** 识别已知的或配置中自定义的钓鱼战利品 */
  public static boolean isRecognizedFishingLoot(ItemStack stack, AutofishConfig config, ItemIdResolver resolver) {
    if (stack.isEmpty()) return false;
    String itemId = resolver.getItemId(stack);
    // Built-in known ids are checked before the custom list, so a null config still recognizes
    // them.
    if (FishingLootItem.isKnownItemId(itemId)) return true;
    return config != null && config.getCustomLoot().contains(itemId);
  }
}
