/*
 * Lets Mod Menu open the config screen. Its factory builds a new AutofishConfigScreen over the
 * shared ConfigManager, with Mod Menu's screen as the one to return to.
 */
package com.lanvevo.client.config;

import com.lanvevo.config.ConfigManager;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.client.gui.screens.Screen;

public class AutofishModMenuApi implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return this::createConfigScreen;
    }

    private Screen createConfigScreen(Screen parent) {
        return new AutofishConfigScreen(parent, ConfigManager.getInstance());
    }
}
