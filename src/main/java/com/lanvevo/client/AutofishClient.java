/*
 * Wires the client side together at startup: it creates the platform adapter, loads the
 * configuration, registers the command and keybinds, and attaches one shared fishing controller
 * and a tick scheduler to the start of each client tick. Both join and disconnect clear the
 * controller, the container and villager trade actions, and every pending scheduled task. Other
 * code reaches the adapter and the catch callback through the static accessors.
 */
package com.lanvevo.client;

import com.lanvevo.client.action.ContainerInteractionAction;
import com.lanvevo.client.action.VillagerTradeAction;
import com.lanvevo.client.adapter.V26PlatformAdapter;
import com.lanvevo.client.config.AutofishClientCommand;
import com.lanvevo.client.config.AutofishKeybinds;
import com.lanvevo.client.platform.PlatformAdapter;
import com.lanvevo.client.ticker.TickScheduler;
import com.lanvevo.config.ConfigManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;

/**
 * 客户端自动钓鱼主控制器。
 */
public class AutofishClient implements ClientModInitializer {
    private static final AutofishFishingController FISHING_CONTROLLER = new AutofishFishingController();
    /**
     * Null until onInitializeClient runs; the controller asks for it at the start of every tick to
     * check for pause.
     */
    private static PlatformAdapter adapter;

    @Override
    public void onInitializeClient() {
        // 初始化平台适配器
        adapter = new V26PlatformAdapter();

        // 加载配置
        ConfigManager.getInstance().load();

        // 注册客户端命令。
        AutofishClientCommand.register();
        AutofishKeybinds.register();

        // 注册客户端 tick 事件到 ClientTickEvents.START_CLIENT_TICK
        ClientTickEvents.START_CLIENT_TICK.register(FISHING_CONTROLLER);
        ClientTickEvents.START_CLIENT_TICK.register(new TickScheduler());

        // 世界切换或掉线时清空延迟任务、钓鱼状态和交易状态，避免把旧世界操作带到新世界。
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> resetRuntimeState());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> resetRuntimeState());
    }

    public static PlatformAdapter getAdapter() {
        return adapter;
    }

    /**
     * Forwards to the single shared controller, which ignores any hook that is not the local
     * player's current one.
     */
    public static void onFishCatch(Player player, FishingHook hook) {
        FISHING_CONTROLLER.onFishCatch(player, hook);
    }

    private static void resetRuntimeState() {
        FISHING_CONTROLLER.reset();
        ContainerInteractionAction.reset();
        VillagerTradeAction.reset();
        TickScheduler.clear();
    }
}
