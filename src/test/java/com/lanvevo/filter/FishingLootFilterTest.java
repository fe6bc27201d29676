/*
 * Checks the two static checks FishingLootFilter applies to a stack. shouldKeep keeps everything
 * unless the filter is on and the item's id is blocked. isRecognizedFishingLoot accepts built-in
 * fishing loot always, and a custom id only when a config lists it. Item ids come through an
 * ItemIdResolver, so each test picks the resolver it needs.
 */
package com.lanvevo.filter;

import static com.lanvevo.filter.FishingLootFilter.isRecognizedFishingLoot;
import static com.lanvevo.filter.FishingLootFilter.shouldKeep;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvevo.config.AutofishConfig;
import com.lanvevo.platform.ItemIdResolver;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class FishingLootFilterTest {
    /**
     * IDS gives the real registry name. ALWAYS_COD reports cod for every stack, so the empty-stack
     * cases show that emptiness is checked before the id.
     */
    private static final ItemIdResolver IDS = stack -> stack.typeHolder().getRegisteredName();
    private static final ItemIdResolver ALWAYS_COD = stack -> "minecraft:cod";

    @Test
    void keepsAllButBlockedIdsAndOnlyWhileFilterIsOn() {
        AutofishConfig config = new AutofishConfig();
        config.setLootBlocked("minecraft:cod", true);
        ItemStack cod = new ItemStack(Items.COD);
        // Cod is blocked, but the filter is off by default, so cod is kept; a null config also
        // keeps it.
        assertTrue(shouldKeep(cod, config, IDS));
        assertTrue(shouldKeep(cod, null, IDS));
        config.setLootFilterEnabled(true);
        assertFalse(shouldKeep(cod, config, IDS));
        // Salmon is not on the block list, so the filter keeps it.
        assertTrue(shouldKeep(new ItemStack(Items.SALMON), config, IDS));
        assertTrue(shouldKeep(ItemStack.EMPTY, config, ALWAYS_COD));
    }

    @Test
    void recognizesBuiltInIdsAlwaysAndCustomIdsOnlyWithConfig() {
        AutofishConfig config = new AutofishConfig();
        config.addCustomItem("minecraft:dirt");
        assertTrue(isRecognizedFishingLoot(new ItemStack(Items.DIRT), config, IDS));
        // Without a config, the custom dirt entry is not known.
        assertFalse(isRecognizedFishingLoot(new ItemStack(Items.DIRT), null, IDS));
        assertFalse(isRecognizedFishingLoot(new ItemStack(Items.COBBLESTONE), config, IDS));
        // The name tag is recognized with no config at all, so it is among the built-in ids.
        assertTrue(isRecognizedFishingLoot(new ItemStack(Items.NAME_TAG), null, IDS));
        assertFalse(isRecognizedFishingLoot(ItemStack.EMPTY, config, ALWAYS_COD));
    }
}
