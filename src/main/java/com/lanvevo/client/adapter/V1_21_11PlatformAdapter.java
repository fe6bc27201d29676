/*
 * Supplies the client-side pieces that PlatformAdapter asks for: an item id lookup, a container
 * click action, a pause check and a command literal builder. Each piece is created once as a
 * field, and each getter returns that same instance.
 */
package com.lanvevo.client.adapter;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.lanvevo.client.platform.ContainerClickType;
import com.lanvevo.client.platform.PlatformAdapter;
import com.lanvevo.platform.ItemIdResolver;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1713;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class V1_21_11PlatformAdapter implements PlatformAdapter {

	private final ItemIdResolver itemIdResolver = stack -> stack.method_41409().method_55840();

	/**
	 * Does nothing when field_1761 is null, so a click requested while it is unset is dropped
	 * silently.
	 */
	private final ContainerClickHandler containerClickHandler = (containerId, slotId, button, type, player) -> {
		var mc = class_310.method_1551();
		if (mc.field_1761 == null) {
			return;
		}
		mc.field_1761.method_2906(containerId, slotId, button, toClickType(type), player);
	};

	/**
	 * Always reports false, whatever client is passed.
	 */
	private final GamePauseChecker gamePauseChecker = client -> false;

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
	public LiteralArgumentBuilder<FabricClientCommandSource> commandLiteral(String name) {
		// Delegates to Fabric's client command manager, so built commands use
		// FabricClientCommandSource.
		return ClientCommandManager.literal(name);
	}

	/**
	 * The switch has no default, so adding a ContainerClickType constant stops compilation until a
	 * case is added here.
	 */
	private static class_1713 toClickType(ContainerClickType type) {
		return switch (type) {
			case QUICK_MOVE -> class_1713.field_7794;
			case THROW -> class_1713.field_7795;
			case SWAP -> class_1713.field_7791;
		};
	}
}
