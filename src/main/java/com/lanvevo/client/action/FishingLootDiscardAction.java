/*
 * Throws away main-inventory stacks that the loot filter does not keep, using one THROW click per
 * stack, and spares a rod in the selected hotbar slot. It returns the number of stacks thrown, or
 * 0 when it does nothing. Before clicking it sets the pitch to 0 and sends that to the server, and
 * the finally block restores and resends the original pitch even if a click fails.
 */
package com.lanvevo.client.action;

import com.lanvevo.client.AutofishClient;
import com.lanvevo.client.platform.ContainerClickType;
import com.lanvevo.client.platform.PlatformAdapter;
import com.lanvevo.config.AutofishConfig;
import com.lanvevo.config.ConfigManager;
import com.lanvevo.filter.FishingLootFilter;
import com.lanvevo.platform.ItemIdResolver;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class FishingLootDiscardAction {
    private static final float DISCARD_PITCH = 0.0f;
    private static final int MAIN_INVENTORY_SIZE = 36;

    private FishingLootDiscardAction() {
    }

    public static int discardBlockedLoot(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null || client.gameMode == null) {
            return 0;
        }
        // Runs only when no other screen is open, because the clicks target the inventory menu's
        // container id.
        if (player.containerMenu != player.inventoryMenu) {
            return 0;
        }

        AutofishConfig config = ConfigManager.getInstance().getConfig();
        if (!config.isLootFilterEnabled()) {
            return 0;
        }

        Inventory inventory = player.getInventory();
        List<Integer> blockedSlotIds = new ArrayList<>();
        // Walks menu slots rather than inventory indices because the click needs the menu slot id.
        for (int slotId = 0; slotId < player.inventoryMenu.slots.size(); slotId++) {
            Slot slot = player.inventoryMenu.slots.get(slotId);
            int inventorySlot = slot.getContainerSlot();
            if (slot.container != inventory || inventorySlot < 0 || inventorySlot >= MAIN_INVENTORY_SIZE) {
                continue;
            }
            ItemStack stack = slot.getItem();
            // A rod in any slot other than the selected one can still be thrown if the filter
            // rejects it.
            if (!FishingLootFilter.shouldKeep(stack, config, resolver()) && !isMainHandRod(player, slot, stack)) {
                blockedSlotIds.add(slotId);
            }
        }

        if (blockedSlotIds.isEmpty()) {
            return 0;
        }

        // Only the pitch changes; the yaw is sent unchanged in both rotation packets.
        float originalPitch = player.getXRot();
        float originalYaw = player.getYRot();
        try {
            player.setXRot(DISCARD_PITCH);
            player.connection.send(new ServerboundMovePlayerPacket.Rot(
                    originalYaw,
                    DISCARD_PITCH,
                    player.onGround(),
                    player.horizontalCollision
            ));
            for (int slotId : blockedSlotIds) {
                // Button 1 on a throw click asks for the whole stack rather than a single item, as
                // vanilla throw clicks do.
                adapter().getContainerClickHandler().click(
                        player.inventoryMenu.containerId,
                        slotId,
                        1,
                        ContainerClickType.THROW,
                        player
                );
            }
        } finally {
            player.setXRot(originalPitch);
            player.connection.send(new ServerboundMovePlayerPacket.Rot(
                    originalYaw,
                    originalPitch,
                    player.onGround(),
                    player.horizontalCollision
            ));
        }
        // This is the number of stacks thrown, not the number of items.
        return blockedSlotIds.size();
    }

    private static boolean isMainHandRod(LocalPlayer player, Slot slot, ItemStack stack) {
        // Compares the inventory index with the selected hotbar index, so only the rod actually in
        // hand is protected.
        return stack.is(Items.FISHING_ROD) && slot.getContainerSlot() == player.getInventory().getSelectedSlot();
    }

    private static PlatformAdapter adapter() {
        return AutofishClient.getAdapter();
    }

    private static ItemIdResolver resolver() {
        return adapter().getItemIdResolver();
    }
}
