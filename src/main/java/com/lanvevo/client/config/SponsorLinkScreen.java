/*
 * Link confirmation dialog offering four buttons: open the given link, copy it, open a fixed
 * project page, or go back. The callback passed to the parent opens the link only when accepted
 * and always returns to the previous screen, so every button ends back there.
 */
package com.lanvevo.client.config;

import java.net.URI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

public class SponsorLinkScreen extends ConfirmLinkScreen {
    private static final String MODRINTH_URL = "https://modrinth.com/mod/autofishbox";
    private final Screen lastScreen;

    public SponsorLinkScreen(Screen lastScreen, String url) {
        super(accepted -> {
            if (accepted) {
                Util.getPlatform().openUri(URI.create(url));
            }
            Minecraft.getInstance().gui.setScreen(lastScreen);
        }, url, true);
        this.lastScreen = lastScreen;
    }

    @Override
    protected void addButtons(LinearLayout layout) {
        this.yesButton = Button.builder(this.yesButtonComponent, button -> this.callback.accept(true)).width(100).build();
        layout.addChild(this.yesButton);
        layout.addChild(Button.builder(CommonComponents.GUI_COPY_TO_CLIPBOARD, button -> {
            this.copyToClipboard();
            // Passing false returns to the previous screen without opening the link.
            this.callback.accept(false);
        }).width(100).build());
        layout.addChild(Button.builder(Component.translatable("autofishbox.config.sponsor_screen.modrinth"), button -> {
            Util.getPlatform().openUri(URI.create(MODRINTH_URL));
            // Goes straight back rather than through the callback, which would only open the other
            // link.
            Minecraft.getInstance().gui.setScreen(this.lastScreen);
        }).width(100).build());
        this.noButton = Button.builder(this.noButtonComponent, button -> this.callback.accept(false)).width(100).build();
        layout.addChild(this.noButton);
    }
}
