/*
 * Lists the vanilla fishing loot as namespaced item ids, each tagged with a Category. valuesIn
 * picks out the constants of one category. isKnownItemId checks whether an id string belongs to
 * any constant by scanning all of them in turn.
 */
package com.lanvevo.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The vanilla fishing loot, grouped the way the config screen shows it.
 */
public enum FishingLootItem {
    COD("minecraft:cod", Category.FISH),
    SALMON("minecraft:salmon", Category.FISH),
    TROPICAL_FISH("minecraft:tropical_fish", Category.FISH),
    PUFFERFISH("minecraft:pufferfish", Category.FISH),
    /**
     * Counts as treasure loot. When this id is blocked, FishingJobsTest expects spare rods to be
     * thrown but the rod in hand to stay.
     */
    BOW("minecraft:bow", Category.TREASURE),
    ENCHANTED_BOOK("minecraft:enchanted_book", Category.TREASURE),
    FISHING_ROD("minecraft:fishing_rod", Category.TREASURE),
    NAME_TAG("minecraft:name_tag", Category.TREASURE),
    NAUTILUS_SHELL("minecraft:nautilus_shell", Category.TREASURE),
    SADDLE("minecraft:saddle", Category.TREASURE),
    LILY_PAD("minecraft:lily_pad", Category.JUNK),
    BOWL("minecraft:bowl", Category.JUNK),
    LEATHER("minecraft:leather", Category.JUNK),
    LEATHER_BOOTS("minecraft:leather_boots", Category.JUNK),
    ROTTEN_FLESH("minecraft:rotten_flesh", Category.JUNK),
    STICK("minecraft:stick", Category.JUNK),
    STRING("minecraft:string", Category.JUNK),
    POTION("minecraft:potion", Category.JUNK),
    BONE("minecraft:bone", Category.JUNK),
    INK_SAC("minecraft:ink_sac", Category.JUNK),
    TRIPWIRE_HOOK("minecraft:tripwire_hook", Category.JUNK),
    BAMBOO("minecraft:bamboo", Category.JUNK);

    /**
     * Uses the same namespaced form as the strings in the config's blockedLoot set, which
     * isLootBlocked looks up directly.
     */
    private final String itemId;
    private final Category category;

    FishingLootItem(String itemId, Category category) {
        this.itemId = itemId;
        this.category = category;
    }

    public String itemId() {
        return itemId;
    }

    /**
     * Returns the entries of one category in declaration order.
     */
    public static List<FishingLootItem> valuesIn(Category category) {
        // Each call builds a new list, so callers may change it without affecting later calls.
        List<FishingLootItem> items = new ArrayList<>();
        for (FishingLootItem item : values()) {
            if (item.category == category) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The match uses equals, so it is exact and case-sensitive. A null id matches no constant and
     * returns false.
     */
    public static boolean isKnownItemId(String itemId) {
        for (FishingLootItem item : values()) {
            if (item.itemId.equals(itemId)) {
                return true;
            }
        }
        return false;
    }

    public enum Category {
        FISH,
        TREASURE,
        JUNK
    }
}
