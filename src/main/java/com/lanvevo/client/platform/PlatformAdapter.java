/*
 * Each accessor returns a small functional interface, so calling code reaches version-specific
 * game behaviour only through these handlers.
 */
package com.lanvevo.client.platform;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.lanvevo.platform.ItemIdResolver;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/**
 * The game calls that differ between Minecraft versions. Each supported version has one
 * implementation.
 */
public interface PlatformAdapter {
    ItemIdResolver getItemIdResolver();

    ContainerClickHandler getContainerClickHandler();

    GamePauseChecker getGamePauseChecker();

    ChatSender getChatSender();

    /**
     * Builds a client command literal node with the given name, typed for Fabric's client command
     * source.
     */
    LiteralArgumentBuilder<FabricClientCommandSource> commandLiteral(String name);

    @FunctionalInterface
    interface ContainerClickHandler {
        /**
         * containerId names the open menu, slotId is a slot in it, and type picks one of the
         * ContainerClickType actions.
         */
        void click(int containerId, int slotId, int button, ContainerClickType type, Player player);
    }

    @FunctionalInterface
    interface GamePauseChecker {
        /**
         * Reports whether the given client counts as paused.
         */
        boolean isPaused(Minecraft client);
    }

    @FunctionalInterface
    interface ChatSender {
        void send(String text);
    }
}
