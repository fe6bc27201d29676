/*
 * Manages fishing rods in the player's inventory. It tests a rod for low remaining uses, and it
 * picks the other rod with the most remaining durability at or above a minimum. That rod is
 * brought into hand either by selecting its hotbar slot or, for the upper inventory, by a SWAP
 * click with the selected slot. It can also find a spare hotbar slot and select a slot locally and
 * on the server.
 */
package com.lanvevo.client.action;

import com.lanvevo.client.AutofishClient;
import com.lanvevo.client.platform.ContainerClickType;
import com.lanvevo.client.platform.PlatformAdapter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class FishingRodInventoryAction {
    /**
     * Remaining uses below which a rod counts as worn; a rod with 5 left is low, one with 6 is
     * not.
     */
    public static final int LOW_DURABILITY_THRESHOLD = 6;
    private static final int MAIN_INVENTORY_SIZE = 36;

    private FishingRodInventoryAction() {
    }

    public static boolean isLowDurability(ItemStack stack) {
        // Items other than fishing rods are never reported as low.
        return Items.FISHING_ROD.equals(stack.getItem()) && remainingDurability(stack) < LOW_DURABILITY_THRESHOLD;
    }

    /**
     * Returns true once a switch is issued; it returns false with no game mode, with no qualifying
     * other rod, or when the best rod is in the upper inventory while a screen is open.
     */
    public static boolean switchToBetterRod(Minecraft client, LocalPlayer player, int minimumDurability) {
        if (client.gameMode == null) {
            return false;
        }

        int selectedSlot = player.getInventory().getSelectedSlot();
        int bestSlot = -1;
        // Starting one below the minimum lets the first qualifying rod win, and the strict
        // comparison keeps the earlier slot on ties; with a minimum of 10 and rods at 30 in slots
        // 4 and 20, slot 4 is chosen.
        int bestDurability = minimumDurability - 1;
        for (int inventorySlot = 0; inventorySlot < MAIN_INVENTORY_SIZE; inventorySlot++) {
            if (inventorySlot == selectedSlot) {
                continue;
            }
            ItemStack stack = player.getInventory().getItem(inventorySlot);
            if (!stack.is(Items.FISHING_ROD)) {
                continue;
            }
            int durability = remainingDurability(stack);
            if (durability >= minimumDurability && durability > bestDurability) {
                bestDurability = durability;
                bestSlot = inventorySlot;
            }
        }
        if (bestSlot < 0) {
            return false;
        }
        // Indices at or past the hotbar size are upper-inventory slots, which cannot be selected
        // directly.
        if (bestSlot >= Inventory.getSelectionSize()) {
            if (player.containerMenu != player.inventoryMenu) {
                return false;
            }
            int menuSlotId = findInventoryMenuSlot(player, bestSlot);
            if (menuSlotId < 0) {
                return false;
            }
            // A SWAP click whose button is the selected hotbar index exchanges that menu slot with
            // the selected hotbar slot, so the rod in hand moves to where the new rod was.
            adapter().getContainerClickHandler().click(
                    player.inventoryMenu.containerId,
                    menuSlotId,
                    selectedSlot,
                    ContainerClickType.SWAP,
                    player
            );
            return true;
        }

        selectHotbarSlot(client, player, bestSlot);
        return true;
    }

    /**
     * Returns the first hotbar index that is neither selected nor holding a rod, or -1 when every
     * other hotbar slot holds a rod.
     */
    public static int findTemporaryHotbarSlot(LocalPlayer player) {
        int selectedSlot = player.getInventory().getSelectedSlot();
        for (int slot = 0; slot < Inventory.getSelectionSize(); slot++) {
            if (slot != selectedSlot && !player.getInventory().getItem(slot).is(Items.FISHING_ROD)) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Out-of-range indices are ignored; the server is told about the new slot only while a game
     * mode exists.
     */
    public static void selectHotbarSlot(Minecraft client, LocalPlayer player, int slot) {
        if (slot < 0 || slot >= Inventory.getSelectionSize()) {
            return;
        }
        player.getInventory().setSelectedSlot(slot);
        if (client.gameMode != null) {
            player.connection.send(new ServerboundSetCarriedItemPacket(slot));
        }
    }

    /**
     * Maps an inventory index to its slot id in the inventory menu, or returns -1 when no slot
     * matches.
     */
    private static int findInventoryMenuSlot(LocalPlayer player, int inventorySlot) {
        for (int slotId = 0; slotId < player.inventoryMenu.slots.size(); slotId++) {
            Slot slot = player.inventoryMenu.slots.get(slotId);
            if (slot.container == player.getInventory() && slot.getContainerSlot() == inventorySlot) {
                return slotId;
            }
        }
        return -1;
    }

    private static int remainingDurability(ItemStack stack) {
        // For example, a max damage of 64 with 60 damage taken leaves 4, which is below the low
        // threshold.
        return stack.getMaxDamage() - stack.getDamageValue();
    }

    private static PlatformAdapter adapter() {
        return AutofishClient.getAdapter();
    }
}
