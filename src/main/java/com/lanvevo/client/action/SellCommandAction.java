/*
 * Sends the configured chat command, trimmed, when the main inventory has reached the same
 * occupied-slot threshold that triggers container deposits. It returns 1 if the command was sent
 * and 0 otherwise.
 */
package com.lanvevo.client.action;

import com.lanvevo.client.AutofishClient;
import com.lanvevo.client.platform.PlatformAdapter;
import com.lanvevo.config.ConfigManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class SellCommandAction {
    private SellCommandAction() {
    }

    public static int sendIfInventoryFull(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null || client.gameMode == null) {
            return 0;
        }

        String command = ConfigManager.getInstance().getConfig().getDepositCommand();
        // An empty or whitespace-only command turns this off.
        if (command.isBlank()) {
            return 0;
        }
        if (!ContainerInteractionAction.isInventoryOverDepositThreshold(player)) {
            return 0;
        }

        // Nothing here limits repeats; every call that finds the inventory at the threshold sends
        // the command again.
        adapter().getChatSender().send(command.trim());
        return 1;
    }

    private static PlatformAdapter adapter() {
        return AutofishClient.getAdapter();
    }
}
