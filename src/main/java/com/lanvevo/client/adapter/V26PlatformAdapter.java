/*
 * Supplies this client's implementations of the PlatformAdapter hooks: item ids from the stack's
 * type holder, container clicks through the game mode, pause checks, chat or command sending, and
 * client command literals. Each hook is built once as a lambda field, and every getter returns
 * that same instance. The hooks that need a live client fetch Minecraft.getInstance() on each call
 * and do nothing when the game mode or connection is null.
 */
package com.lanvevo.client.adapter;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.lanvevo.client.platform.ContainerClickType;
import com.lanvevo.client.platform.PlatformAdapter;
import com.lanvevo.platform.ItemIdResolver;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.inventory.ContainerInput;

/**
 * 平台适配器，使用 ContainerInput 映射以及 ItemStack#typeHolder
 */
public final class V26PlatformAdapter implements PlatformAdapter {

    private final ItemIdResolver itemIdResolver = stack -> stack.typeHolder().getRegisteredName();
    /**
     * Maps the ContainerClickType to the game's ContainerInput and sends the click. The click is
     * dropped when the game mode is null.
     */
    private final ContainerClickHandler containerClickHandler = (containerId, slotId, button, type, player) -> {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode == null) return;

        mc.gameMode.handleContainerInput(containerId, slotId, button, toContainerInput(type), player);
    };
    private final GamePauseChecker gamePauseChecker = Minecraft::isPaused;
    private final ChatSender chatSender = text -> {
        Minecraft mc = Minecraft.getInstance();
        ClientPacketListener conn = mc.getConnection();
        if (conn == null) return;

        // sendCommand takes the command without its slash, so "/home" is sent as "home". Any other
        // text, including an empty string, goes out as plain chat.
        if (text.startsWith("/")) {
            conn.sendCommand(text.substring(1));
        } else {
            conn.sendChat(text);
        }
    };

    @Override
    public ItemIdResolver getItemIdResolver() {
        return itemIdResolver;
    }

    @Override
    public ContainerClickHandler getContainerClickHandler() {
        return containerClickHandler;
    }

    @Override
    public GamePauseChecker getGamePauseChecker() {
        return gamePauseChecker;
    }

    @Override
    public ChatSender getChatSender() {
        return chatSender;
    }

    @Override
    public LiteralArgumentBuilder<FabricClientCommandSource> commandLiteral(String name) {
        return ClientCommands.literal(name);
    }

    /**
     * This switch expression has no default, so it has to cover every ContainerClickType constant,
     * and a null type throws NullPointerException.
     */
    private static ContainerInput toContainerInput(ContainerClickType type) {
        return switch (type) {
            case QUICK_MOVE -> ContainerInput.QUICK_MOVE;
            case THROW -> ContainerInput.THROW;
            case SWAP -> ContainerInput.SWAP;
        };
    }
}
