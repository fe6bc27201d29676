/*
 * Builds and registers the client command tree "autofishbox". Run with no argument, it prints a
 * status report. Its subcommands toggle auto-fishing, add or remove the held item's id in the
 * custom loot list, reload the config, open the config screen, or start the villager trade action.
 * Every config edit goes through updateConfig, which changes a copy and passes it to
 * ConfigManager.refreshConfig rather than mutating the live config. Handlers return 1 when they
 * run and 0 when no usable held item exists. Command literals come from the platform adapter,
 * which is read each time the tree is built.
 */
package com.lanvevo.client.config;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.lanvevo.client.AutofishClient;
import com.lanvevo.client.action.VillagerTradeAction;
import com.lanvevo.client.platform.PlatformAdapter;
import com.lanvevo.config.AutofishConfig;
import com.lanvevo.config.ConfigManager;
import com.lanvevo.config.FishingLootItem;
import com.lanvevo.platform.ItemIdResolver;

import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public final class AutofishClientCommand {
    private AutofishClientCommand() {}

    /**
     * The tree is rebuilt and registered each time Fabric fires the client command registration
     * event.
     */
    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(createRoot());
        });
    }

    private static LiteralArgumentBuilder<FabricClientCommandSource> createRoot() {
        return adapter().commandLiteral("autofishbox")
            .executes(context -> showStatus(context.getSource()))
            .then(adapter().commandLiteral("toggle")
                .executes(context -> {
                    // The flipped value is computed once from the live config, so the saved state
                    // and the feedback message always agree.
                    boolean newState = !ConfigManager.getInstance().getConfig().isAutoFishingEnabled();
                    updateConfig(config -> config.setAutoFishingEnabled(newState));
                    context.getSource().sendFeedback(Component.translatable("autofishbox.command.updated",
                        Component.translatable("autofishbox.config.auto_fishing_enabled"), state(newState)));
                    return 1;
                })
            )
            .then(adapter().commandLiteral("add")
                .executes(context -> {
                    ItemStack stack = mainHandStack(context.getSource());
                    // Returns 0 when there is no player or the hand is empty; only the empty-hand
                    // case has already sent an error.
                    if (stack.isEmpty()) return 0;

                    String itemId = resolver().getItemId(stack);
                    // Ids that FishingLootItem already knows are refused with a "skipped" message,
                    // so only unknown ids reach the custom list.
                    if (FishingLootItem.isKnownItemId(itemId)) {
                        context.getSource().sendFeedback(Component.translatable("autofishbox.command.block_skipped", stack.getHoverName()));
                        return 1;
                    }

                    updateConfig(config -> config.addCustomItem(itemId));
                    context.getSource().sendFeedback(Component.translatable("autofishbox.command.blocked", stack.getHoverName()));
                    return 1;
                })
            )
            .then(adapter().commandLiteral("del")
                .executes(context -> {
                    ItemStack stack = mainHandStack(context.getSource());
                    if (stack.isEmpty()) return 0;

                    String itemId = resolver().getItemId(stack);
                    AutofishConfig config = ConfigManager.getInstance().getConfig();
                    // Nothing is refreshed when the id is not in the custom list; the user is told
                    // and the command still returns 1.
                    if (!config.getCustomLoot().contains(itemId)) {
                        context.getSource().sendFeedback(Component.translatable("autofishbox.command.not_in_custom", stack.getHoverName()));
                        return 1;
                    }

                    updateConfig(current -> current.removeCustomItem(itemId));
                    context.getSource().sendFeedback(Component.translatable("autofishbox.command.unblocked", stack.getHoverName()));
                    return 1;
                })
            )
            .then(adapter().commandLiteral("reload")
                .executes(context -> {
                    // Reload goes straight to the manager and bypasses the copy-and-refresh path
                    // used by the other edits.
                    ConfigManager.getInstance().load();
                    context.getSource().sendFeedback(Component.translatable("autofishbox.command.reloaded"));
                    return 1;
                })
            )
            .then(adapter().commandLiteral("gui")
                .executes(context -> {
                    openConfigScreen();
                    return 1;
                })
            )
            .then(adapter().commandLiteral("trade")
                .executes(context -> {
                    VillagerTradeAction.start();
                    return 1;
                })
            );
    }

    public static void openConfigScreen() {
        Minecraft mc = Minecraft.getInstance();
        // The screen change is queued on the client thread with mc.execute, and the current screen
        // is passed in as the parent.
        mc.execute(() -> mc.gui.setScreen(new AutofishConfigScreen(mc.gui.screen(), ConfigManager.getInstance())));
    }

    private static ItemStack mainHandStack(FabricClientCommandSource source) {
        Minecraft client = Minecraft.getInstance();
        // With no player, an empty stack is returned silently; unlike the empty-hand case, no
        // error is sent.
        if (client.player == null) return ItemStack.EMPTY;

        ItemStack stack = client.player.getMainHandItem();
        if (stack.isEmpty()) {
            source.sendError(Component.translatable("autofishbox.command.no_item"));
            return ItemStack.EMPTY;
        }
        return stack;
    }

    private static int showStatus(FabricClientCommandSource source) {
        AutofishConfig config = ConfigManager.getInstance().getConfig();
        source.sendFeedback(Component.translatable("autofishbox.command.status.header"));
        sendStatus(source, "autofishbox.config.auto_fishing_enabled", state(config.isAutoFishingEnabled()));
        // The three delay settings are stored in ticks and shown in ticks and seconds by
        // formatTicks.
        sendStatus(source, "autofishbox.config.pull_up_delay", formatTicks(config.getPullUpTick()));
        sendStatus(source, "autofishbox.config.recast_delay", formatTicks(config.getReleaseTick()));
        sendStatus(source, "autofishbox.config.no_catch_timeout", formatTicks(config.getMaxNoCatchTicks()));
        sendStatus(source, "autofishbox.config.stop_before_rod_break", state(config.isStopBeforeRodBreak()));
        sendStatus(source, "autofishbox.config.loot_filter_enabled", state(config.isLootFilterEnabled()));
        sendStatus(source, "autofishbox.config.auto_deposit_enabled", state(config.isAutoDepositEnabled()));
        // A blank deposit command is shown as the translated "none" rather than as empty text.
        String command = config.getDepositCommand();
        sendStatus(source, "autofishbox.config.deposit_command",
            command.isBlank() ? Component.translatable("autofishbox.command.none") : Component.literal(command));
        sendBlockedLoot(source);
        return 1;
    }

    private static void sendBlockedLoot(FabricClientCommandSource source) {
        AutofishConfig config = ConfigManager.getInstance().getConfig();
        // Ids are joined with ", " and each one is turned into a display name by ClientItemNames.
        // An empty set shows "none", and the message also carries the count.
        MutableComponent items = Component.empty();
        if (config.getBlockedLoot().isEmpty()) {
            items.append(Component.translatable("autofishbox.command.none"));
        } else {
            boolean first = true;
            for (String id : config.getBlockedLoot()) {
                if (!first) items.append(", ");
                items.append(ClientItemNames.resolve(id));
                first = false;
            }
        }
        source.sendFeedback(Component.translatable("autofishbox.command.blocked_loot", config.getBlockedLoot().size(), items));
    }

    private static void sendStatus(FabricClientCommandSource source,
                                   String labelKey,
                                   Component value) {
        source.sendFeedback(Component.translatable("autofishbox.command.status.entry",
            Component.translatable(labelKey), value));
    }

    private static Component state(boolean enabled) {
        return Component.translatable(enabled ? "autofishbox.config.state.enabled" : "autofishbox.config.state.disabled");
    }

    private static Component formatTicks(int ticks) {
        // Uses 20 ticks per second, so 30 becomes "30 ticks (1.5s)". Locale.ROOT keeps the decimal
        // point a dot in every locale.
        return Component.literal(String.format(Locale.ROOT, "%d ticks (%.1fs)", ticks, ticks / 20.0));
    }

    private static PlatformAdapter adapter() {
        return AutofishClient.getAdapter();
    }

    private static ItemIdResolver resolver() {
        return adapter().getItemIdResolver();
    }

    /**
     * Works on a copy so the live config is only replaced as a whole through refreshConfig, and
     * the update lambda never touches the instance in use.
     */
    private static void updateConfig(Consumer<AutofishConfig> update) {
        ConfigManager manager = ConfigManager.getInstance();
        AutofishConfig config = manager.getConfig().copy();
        update.accept(config);
        manager.refreshConfig(config);
    }
}
