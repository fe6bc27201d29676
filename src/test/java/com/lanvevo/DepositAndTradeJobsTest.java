/*
 * Runs the deposit and villager-trade jobs over many ticks and checks the results as they happen.
 * The tests cover where loot ends up, which offers are traded, and that neither job shows a screen
 * or runs while the player has one open.
 */
package com.lanvevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvevo.client.config.AutofishConfigScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class DepositAndTradeJobsTest extends HostTestBase {
    /**
     * Counts non-empty slots, ignoring stack sizes.
     */
    private static long filled(Container container) {
        return IntStream.range(0, container.getContainerSize()).filter(i -> !container.getItem(i).isEmpty()).count();
    }

    private int count(Item item) {
        // Totals the item count over the 36 main inventory slots, leaving out offhand and armour.
        return IntStream.range(0, 36).mapToObj(inventory::getItem).filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void depositFillsTheNearestChestThenTheBarrelOneSlotATick() {
        configure(c -> c.setAutoDepositEnabled(true));
        Container chest = level.getContainer(new BlockPos(1, 64, -1));
        // Fills 26 of the nearest chest's 27 slots, leaving room for exactly one more stack.
        for (int slot = 0; slot < 26; slot++) {
            chest.setItem(slot, new ItemStack(Items.DIRT, 64));
        }
        List<Item> loot = List.of(Items.SALMON, Items.NAME_TAG, Items.BOWL, Items.PUFFERFISH);
        for (int i = 0; i < loot.size(); i++) {
            inventory.setItem(31 + i, new ItemStack(loot.get(i)));
        }
        input("use");
        List<Long> barrel = new ArrayList<>();
        for (int t = 0; t < 100; t++) {
            ticks(1);
            // Checked on every tick, so the chest and barrel are used without ever showing a
            // screen.
            assertNull(MC.gui.screen());
            barrel.add(filled(level.getContainer(new BlockPos(-2, 64, -1))));
        }
        // distinct keeps first-seen order, so any skipped count would change the list. The barrel
        // gains one filled slot at a time, up to 4.
        assertEquals(List.of(0L, 1L, 2L, 3L, 4L), barrel.stream().distinct().toList());
        // Salmon, the loot in the lowest slot (31), takes the chest's last free slot. Later items
        // go to the barrel.
        assertEquals(Items.SALMON, chest.getItem(26).getItem());
        assertEquals(Items.FISHING_ROD, inventory.getItem(9).getItem());
        // Ends with only the player's own inventory menu open.
        assertSame(player.inventoryMenu, player.containerMenu);
    }

    @Test
    void tradeSellsOnlyEligibleOffersAndWaitsWhileThePlayerHasAScreenOpen() {
        inventory.setItem(2, new ItemStack(Items.SALMON, 20));
        inventory.setItem(3, new ItemStack(Items.EMERALD, 3));
        input("/autofishbox trade");
        // Pressing the trade key while trading is running only adds the 'already running' message.
        input("key key.autofishbox.trade");
        ticks(4);
        assertEquals(List.of("Trading with 1 fisherman villager(s)", "Trading is already running."), MC.gui.chatLog);
        assertTrue(player.containerMenu instanceof MerchantMenu);
        // A merchant menu is open with no screen shown, so the trade runs without a visible GUI.
        assertNull(MC.gui.screen());
        input("/autofishbox gui");
        // With the config screen open, trading waits: 40 ticks later all 20 cod are still held.
        ticks(40);
        assertTrue(MC.gui.screen() instanceof AutofishConfigScreen);
        assertEquals(20, count(Items.COD));
        // After the screen's last child is clicked, trading resumes and finishes within 60 ticks,
        // leaving no screen open.
        input("click " + (MC.gui.screen().children().size() - 1));
        ticks(60);
        assertEquals("Trading done: 1 trades, 2 emeralds", lastChat());
        // Cod drops from 20 to 8 and emeralds rise from 3 to 5, matching the reported 1 trade and
        // 2 emeralds. The 20 salmon are not traded.
        assertEquals(5, count(Items.EMERALD));
        assertEquals(8, count(Items.COD));
        assertEquals(20, count(Items.SALMON));
        assertNull(MC.gui.screen());
    }
}
