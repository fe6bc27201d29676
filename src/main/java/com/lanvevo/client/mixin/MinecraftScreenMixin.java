/*
 * Hooks the start of each screen change: while a container session is active, container screens
 * are stopped from opening; while a villager trade session is active, merchant screens are stopped
 * and other screen changes are reported to the trade action.
 */
package com.lanvevo.client.mixin;

import com.lanvevo.client.action.ContainerInteractionAction;
import com.lanvevo.client.action.VillagerTradeAction;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public class MinecraftScreenMixin {

    @Inject(method = "setScreen", at = @At("HEAD"), cancellable = true)
    private void suppressContainerScreenDuringDeposit(Screen screen, CallbackInfo ci) {
        // This check runs first and returns after cancelling, so a blocked container screen never
        // reaches the trade handling below; non-container screens fall through.
        if (ContainerInteractionAction.isSessionActive()) {
            if (screen instanceof AbstractContainerScreen) {
                ci.cancel();
                return;
            }
        }

        if (!VillagerTradeAction.isSessionActive()) {
            return;
        }

        if (screen instanceof MerchantScreen) {
            ci.cancel();
        } else if (screen != null) {
            VillagerTradeAction.notifyScreenOpened();
        } else {
            VillagerTradeAction.notifyScreenClosed();
        }
    }
}
