/*
 * Tests switchToBetterRod with a threshold of 6 uses. It covers picking the hotbar rod with the
 * most uses left, breaking ties toward the lower slot, and swapping a better main-inventory rod
 * into the selected slot.
 */
package com.lanvevo;

import static com.lanvevo.client.action.FishingRodInventoryAction.switchToBetterRod;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class FishingRodInventoryActionTest extends HostTestBase {
    private void rod(int slot, int usesLeft) {
        ItemStack rod = new ItemStack(Items.FISHING_ROD);
        // Turns usesLeft into damage, so max damage minus damage equals usesLeft.
        rod.setDamageValue(rod.getMaxDamage() - usesLeft);
        inventory.setItem(slot, rod);
    }

    private void assertSelected(int slot) {
        // A true result must come with both the new selected slot and a matching carried-item
        // packet.
        assertTrue(switchToBetterRod(MC, player, 6));
        assertEquals(slot, inventory.getSelectedSlot());
        List<Packet> sent = player.connection.sentPackets;
        assertEquals(new ServerboundSetCarriedItemPacket(slot), sent.get(sent.size() - 1));
    }

    @Test
    void hotbarRodWithMostUsesIsSelectedLowerSlotOnTie() {
        // The only other rod is slot 9's with 5 uses, so no switch happens, the selection stays at
        // 0 and no packet is sent.
        rod(9, 5);
        assertFalse(switchToBetterRod(MC, player, 6));
        assertEquals(0, inventory.getSelectedSlot());
        assertTrue(player.connection.sentPackets.isEmpty());

        // Slots 6 and 3 tie at 6 uses, and the lower slot 3 wins.
        rod(6, 6);
        rod(3, 6);
        assertSelected(3);
        // Slot 8, with 30 uses, beats slot 0, with 6.
        rod(0, 6);
        rod(8, 30);
        assertSelected(8);
    }

    @Test
    void mainInventoryRodIsSwappedIntoTheSelectedSlot() {
        inventory.setItem(0, ItemStack.EMPTY);
        rod(4, 2);
        inventory.setSelectedSlot(4);
        rod(20, 40);
        // The undamaged rod from slot 9 beats slot 20's rod with 40 uses. It swaps places with the
        // 2-use rod, which ends in slot 9 at 64 - 2 = 62 damage, and the selection stays at 4.
        assertTrue(switchToBetterRod(MC, player, 6));
        assertEquals(0, inventory.getItem(4).getDamageValue());
        assertEquals(62, inventory.getItem(9).getDamageValue());
        assertEquals(4, inventory.getSelectedSlot());
    }
}
