/*
 * Declares two key mappings in the mod's own category, both with no default key assigned. Once
 * register() is called, it polls them at the end of every client tick: the config key opens the
 * config screen and the trade key starts the villager trade action. The mappings are registered
 * during class initialisation, which any use of register() triggers.
 */
package com.lanvevo.client.config;

import com.mojang.blaze3d.platform.InputConstants;
import com.lanvevo.client.action.VillagerTradeAction;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public final class AutofishKeybinds {
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
        Identifier.fromNamespaceAndPath("autofishbox", "keys")
    );

    public static final KeyMapping OPEN_CONFIG_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
        "key.autofishbox.open_config",
        InputConstants.Type.KEYSYM,
        InputConstants.UNKNOWN.getValue(),
        CATEGORY
    ));

    public static final KeyMapping TRADE_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
        "key.autofishbox.trade",
        InputConstants.Type.KEYSYM,
        InputConstants.UNKNOWN.getValue(),
        CATEGORY
    ));

    private AutofishKeybinds() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The while loops drain every queued press, so two presses within one tick run the
            // action twice.
            while (OPEN_CONFIG_KEY.consumeClick()) {
                AutofishClientCommand.openConfigScreen();
            }
            while (TRADE_KEY.consumeClick()) {
                VillagerTradeAction.start();
            }
        });
    }
}
