/*
 * Runs a client-side fishing loop driven by two inputs: a start-of-tick callback that counts ticks
 * on the current hook, and a catch notification forwarded from elsewhere. A catch schedules,
 * through TickScheduler, a reel-in, then a recast, then delayed loot discarding and depositing. A
 * hook left out too long without a catch is removed by selecting another hotbar slot and then the
 * rod slot again, after which the rod is cast again. Each scheduled step carries an operation
 * number taken from one shared counter and does nothing once that counter has moved on. As a
 * result, reset, cancellation or any newer operation voids all older pending steps.
 */
package com.lanvevo.client;

import com.lanvevo.client.action.ContainerInteractionAction;
import com.lanvevo.client.action.FishingCastAimAction;
import com.lanvevo.client.action.FishingLootDiscardAction;
import com.lanvevo.client.action.FishingRodInventoryAction;
import com.lanvevo.client.action.SellCommandAction;
import com.lanvevo.client.platform.PlatformAdapter;
import com.lanvevo.client.ticker.TickScheduler;
import com.lanvevo.config.AutofishConfig;
import com.lanvevo.config.ConfigManager;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public final class AutofishFishingController implements ClientTickEvents.StartTick {
    /**
     * Timeout recast timing: the temporary slot is selected at once, the rod slot is selected
     * again after 4 ticks, and the cast follows at 6.
     */
    private static final int RECAST_SWITCH_BACK_DELAY_TICKS = 4;
    private static final int RECAST_USE_DELAY_TICKS = 6;
    /**
     * Discarding runs 10 ticks and depositing 20 ticks after scheduling, so the two steps never
     * land on the same tick.
     */
    private static final int DISCARD_DELAY_TICKS = 10;
    private static final int DEPOSIT_DELAY_TICKS = 20;

    /**
     * Entity id of the hook being timed; -1 marks that no hook is tracked.
     */
    private int lastHookId = -1;
    /**
     * Compared against maxNoCatchTicks; it keeps growing while no hook exists, which is what
     * eventually lets castIfIdle fire.
     */
    private int hookTicks;
    private boolean recastInProgress;
    /**
     * UUID of the last hook whose catch was accepted, used to drop repeated notifications for that
     * same hook.
     */
    private UUID handledHookUuid;
    /**
     * Current operation number; delayed callbacks compare their captured value with it and give up
     * on mismatch.
     */
    private int operationGeneration;
    /**
     * Starts true, so a config that is already disabled on the first tick still triggers one
     * reset.
     */
    private boolean previouslyEnabled = true;

    /**
     * 每 tick 根据当前钩子状态执行超时收竿或自动抛竿。
     */
    @Override
    public void onStartTick(Minecraft client) {
        // 暂停菜单或断开连接时，游戏逻辑 tick 不一定继续推进；继续累计钩子计时会导致暂停后误判超时。
        if (adapter().getGamePauseChecker().isPaused(client)) {
            return;
        }

        // A null config is treated the same as auto fishing being disabled.
        AutofishConfig config = ConfigManager.getInstance().getConfig();
        if (config == null || !config.isAutoFishingEnabled()) {
            // 从开启切换到关闭时统一重置，避免修改或丢弃物品流程继续跑。
            if (previouslyEnabled) {
                reset();
            }
            previouslyEnabled = false;
            return;
        }
        previouslyEnabled = true;

        LocalPlayer player = client.player;
        if (player == null || client.gameMode == null) {
            // Without a player or game mode nothing can be used, so state and pending operations
            // are dropped on every such tick.
            reset();
            return;
        }

        FishingHook hook = player.fishing;
        if (hook == null || !hook.isAlive()) {
            // The count is not cleared when a hook disappears, so idle ticks continue from the
            // last hook's count.
            hookTicks++;
            // 正常未钓到会由超时收竿处理；浮漂丢失时再开启自动抛竿，避免主动取消后立刻再抛。
            castIfIdle(client, player, config.getMaxNoCatchTicks());
            // Clearing the id makes the next hook that appears count as new and restart at zero.
            lastHookId = -1;
            return;
        }

        // 钩子重新生成时清空本轮计数，避免新浮漂继承旧浮漂的钓鱼时间。
        if (hook.getId() != lastHookId) {
            lastHookId = hook.getId();
            hookTicks = 0;
            recastInProgress = false;
        }

        // With maxNoCatchTicks at 600, the first tick of a new hook sets the count to 1, and the
        // timeout check first passes on that hook's 600th tick.
        hookTicks++;
        recastIfTimedOut(client, player, hook, config.getMaxNoCatchTicks());
    }

    /**
     * 收到鱼竿上鱼通知后对当前浮漂执行收竿。
     */
    public void onFishCatch(Player player, FishingHook hook) {
        AutofishConfig config = ConfigManager.getInstance().getConfig();
        if (config == null || !config.isAutoFishingEnabled()) {
            return;
        }

        // Only the local player is handled; the pattern also binds it for the delayed callback.
        if (!(player instanceof LocalPlayer localPlayer)) {
            return;
        }

        // 自动收竿只能对本地玩家自己的浮漂执行，否则会错误操作别人的钓鱼流程。
        if (!localPlayer.getMainHandItem().is(Items.FISHING_ROD)) {
            return;
        }
        if (localPlayer.fishing != hook || !hook.isAlive()) {
            return;
        }

        UUID hookUuid = hook.getUUID();
        if (hookUuid.equals(handledHookUuid)) {
            // 同一次咬钩可能被重复通知到客户端；只允许第一次上钩事件安排收竿。
            return;
        }
        handledHookUuid = hookUuid;
        // 给本次收竿分配一个递增 token；后续收竿、重抛、补给流程都必须匹配它。
        int operation = beginOperation();

        // 刚触发上钩事件时先稳定等待再收竿，并加入少量随机延迟。
        int pullDelay = config.getPullUpTick() + ThreadLocalRandom.current().nextInt(3);
        int releaseDelay = config.getReleaseTick() + ThreadLocalRandom.current().nextInt(5);

        // 收竿真正发生在延迟回调里，执行前必须再次确认浮漂仍属于本地玩家。
        TickScheduler.schedule(() -> pullCaughtFish(localPlayer, hook, operation, releaseDelay), pullDelay);
    }

    /**
     * 延迟后对本地玩家当前上钩的浮漂执行收竿。
     */
    private void pullCaughtFish(LocalPlayer player, FishingHook hook, int operation, int releaseDelay) {
        Minecraft client = Minecraft.getInstance();
        // Fails if a newer operation or a reset intervened, or if auto fishing was disabled, the
        // player changed, the game mode is gone or the game is paused.
        if (!isOperationActive(client, player, operation)) {
            return;
        }
        if (player.fishing != hook || !hook.isAlive()) {
            return;
        }

        ItemStack rod = player.getMainHandItem();
        if (!rod.is(Items.FISHING_ROD)) {
            return;
        }

        // Using the rod while its hook is out reels the hook in.
        client.gameMode.useItem(player, InteractionHand.MAIN_HAND);

        if (handleRodDurability(client, player, rod)) {
            // 需要换竿或停止时禁止重抛，避免低耐久下一直抛竿。
            schedulePostCatch(player, operation);
            return;
        }

        // 收竿后固定延迟再主动重抛，保证流程连续。
        TickScheduler.schedule(() -> recastAfterCatch(player, operation), releaseDelay);
    }

    /**
     * 收竿动画结束后立即执行整理和重抛，减少每次钓鱼之间的无意义等待。
     */
    private void recastAfterCatch(LocalPlayer player, int operation) {
        Minecraft client = Minecraft.getInstance();
        if (!isOperationActive(client, player, operation)) {
            return;
        }

        // 只有浮漂已经消失、主手仍是鱼竿时才重抛，避免打断背包操作或误用其他物品。
        if (player.fishing == null && player.getMainHandItem().is(Items.FISHING_ROD)) {
            // 重新确认当前鱼竿耐久。
            if (handleRodDurability(client, player, player.getMainHandItem())) {
                schedulePostCatch(player, operation);
                return;
            }

            FishingCastAimAction.aimShortCardinalCast(player);
            client.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        }

        // Reached whether or not a cast happened, so loot handling still runs when the hook was
        // still out or the hand held something else.
        schedulePostCatch(player, operation);
    }

    /**
     * Both tasks carry the same operation number, so a later operation voids whichever of them has
     * not run yet.
     */
    private void schedulePostCatch(LocalPlayer player, int operation) {
        // 立刻重抛时仍保留短延迟处理掉落物，避免客户端物品栏立刻变动后打开容器。
        TickScheduler.schedule(() -> discardBlockedLoot(player, operation), DISCARD_DELAY_TICKS);
        // 容器操作单独错开，降低与主线程收发动作的竞争窗口。
        TickScheduler.schedule(() -> depositLoot(player, operation), DEPOSIT_DELAY_TICKS);
    }

    private void discardBlockedLoot(LocalPlayer player, int operation) {
        Minecraft client = Minecraft.getInstance();
        if (!isOperationActive(client, player, operation)) {
            return;
        }
        FishingLootDiscardAction.discardBlockedLoot(client);
    }

    /**
     * Runs ten ticks after the discard step, so it sees the inventory after that step has had its
     * turn.
     */
    private void depositLoot(LocalPlayer player, int operation) {
        Minecraft client = Minecraft.getInstance();
        if (!isOperationActive(client, player, operation)) {
            return;
        }
        // 自动售卖和普通容器补给都只发生在收竿后的稳定点，避免打断正在飞行中的浮漂。
        SellCommandAction.sendIfInventoryFull(client);
        ContainerInteractionAction.depositExcessItems(player);
    }

    /**
     * Returns true only when the rod is low on durability, no better rod could be switched in, and
     * the config asks to stop before the rod breaks. A successful switch, or stopping being
     * disabled, returns false so callers carry on.
     */
    private boolean handleRodDurability(Minecraft client, LocalPlayer player, ItemStack rod) {
        if (!FishingRodInventoryAction.isLowDurability(rod)) {
            return false;
        }

        // 耐久过低时尝试换到更好的鱼竿；换不到且配置要求时停止继续抛竿。
        boolean switched = FishingRodInventoryAction.switchToBetterRod(client, player, FishingRodInventoryAction.LOW_DURABILITY_THRESHOLD);
        return !switched && ConfigManager.getInstance().getConfig().isStopBeforeRodBreak();
    }

    /**
     * Timeout path: rather than reeling in, it moves the selection away from the rod and back. The
     * hook is discarded once neither hand holds a rod, which is why an offhand rod aborts here.
     * The rod is then cast again.
     */
    private void recastIfTimedOut(Minecraft client, LocalPlayer player, FishingHook hook, int maxNoCatchTicks) {
        if (recastInProgress || hookTicks < maxNoCatchTicks) {
            return;
        }
        if (!hook.isAlive() || player.fishing != hook) {
            return;
        }

        // 只有主手正在使用当前浮漂对应的鱼竿时才执行重抛；副手鱼竿无法安全映射到当前浮漂。
        if (!player.getMainHandItem().is(Items.FISHING_ROD)) {
            return;
        }
        if (player.getOffhandItem().is(Items.FISHING_ROD)) {
            return;
        }

        // Saved before switching so both callbacks return to the same slot.
        int rodSlot = player.getInventory().getSelectedSlot();
        // A negative result means no usable slot, and nothing is changed.
        int temporarySlot = FishingRodInventoryAction.findTemporaryHotbarSlot(player);
        if (temporarySlot < 0) {
            return;
        }

        // 重抛是跨 tick 的切换操作；标记进行中，避免同一个浮漂在切换期间被重复处理。
        int operation = beginOperation();
        // With the delays above, tick 0 selects the temporary slot, tick 4 selects the rod again
        // and tick 6 casts. During that window this flag blocks both the timeout path and idle
        // casting.
        recastInProgress = true;
        FishingRodInventoryAction.selectHotbarSlot(client, player, temporarySlot);
        TickScheduler.schedule(() -> switchBackToRod(player, operation, temporarySlot, rodSlot), RECAST_SWITCH_BACK_DELAY_TICKS);
        TickScheduler.schedule(() -> releaseRodAgain(player, operation, rodSlot), RECAST_USE_DELAY_TICKS);
    }

    private void switchBackToRod(LocalPlayer player, int operation, int temporarySlot, int rodSlot) {
        Minecraft client = Minecraft.getInstance();
        if (!isOperationActive(client, player, operation)) {
            return;
        }
        // If the player changed slot in the meantime, the operation is abandoned, which also voids
        // the pending cast in releaseRodAgain.
        if (player.getInventory().getSelectedSlot() != temporarySlot) {
            cancelOperation(operation);
            return;
        }
        FishingRodInventoryAction.selectHotbarSlot(client, player, rodSlot);
    }

    private void releaseRodAgain(LocalPlayer player, int operation, int rodSlot) {
        Minecraft client = Minecraft.getInstance();
        if (!isOperationActive(client, player, operation)) {
            return;
        }
        // Cancels if the rod slot is not selected, the hand holds no rod, or a hook still exists
        // because the old one was not removed.
        if (player.getInventory().getSelectedSlot() != rodSlot || !player.getMainHandItem().is(Items.FISHING_ROD) || player.fishing != null) {
            cancelOperation(operation);
            return;
        }
        // 再次使用后才算真正重新下竿成功；清除进行中标记后才允许下一次超时重抛。
        FishingCastAimAction.aimShortCardinalCast(player);
        client.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        recastInProgress = false;
    }

    /**
     * 重置内部状态，例如断开连接或配置关闭时。
     */
    public void reset() {
        // Advancing the number voids every callback still waiting in TickScheduler.
        operationGeneration++;
        handledHookUuid = null;
        recastInProgress = false;
        resetHookTracking();
    }

    /**
     * Each new operation supersedes the previous one, so only the latest catch or timeout sequence
     * stays active.
     */
    private int beginOperation() {
        return ++operationGeneration;
    }

    /**
     * Advances the counter only if this operation is still current, so a stale cancel cannot void
     * a newer operation; recastInProgress is cleared either way.
     */
    private void cancelOperation(int operation) {
        if (operationGeneration == operation) {
            operationGeneration++;
        }
        recastInProgress = false;
    }

    /**
     * Checked by every delayed step right before it acts, since the game may have changed during
     * the delay.
     */
    private boolean isOperationActive(Minecraft client, LocalPlayer player, int operation) {
        AutofishConfig config = ConfigManager.getInstance().getConfig();
        return operationGeneration == operation
                && config != null
                && config.isAutoFishingEnabled()
                && client.player == player
                && client.gameMode != null
                && !adapter().getGamePauseChecker().isPaused(client);
    }

    private void resetHookTracking() {
        lastHookId = -1;
        hookTicks = 0;
    }

    /**
     * Casts when no hook exists and the count has reached the limit. For example, with the limit
     * at 600 and a hook lost after 100 ticks, the cast comes 500 ticks later.
     */
    private void castIfIdle(Minecraft client, LocalPlayer player, int maxNoCatchTicks) {
        // A timeout recast on its way casts by itself once it switches back to the rod.
        if (recastInProgress || hookTicks < maxNoCatchTicks) {
            return;
        }
        if (!player.getMainHandItem().is(Items.FISHING_ROD)) {
            return;
        }
        if (player.fishing != null) {
            return;
        }
        if (handleRodDurability(client, player, player.getMainHandItem())) {
            return;
        }

        float yaw = findWaterFacingYaw(player);

        // 玩家朝向四方向附近没有可钓目标时保持原状态，避免随意向陆地/无水区域抛竿。
        if (Float.isNaN(yaw)) {
            return;
        }

        // Resetting the count means a cast that produces no hook waits another full limit before
        // the next try.
        hookTicks = 0;
        // Turns the player to the yaw where water was found before the aim adjustment and cast.
        player.setYRot(yaw);
        FishingCastAimAction.aimShortCardinalCast(player);
        client.gameMode.useItem(player, InteractionHand.MAIN_HAND);
    }

    /**
     * Returns the yaw to cast along, or NaN when no water target is found.
     */
    private static float findWaterFacingYaw(LocalPlayer player) {
        // 已经站在水里时保持当前水平朝向，不套用前方方块判定。
        if (player.isInWater()) {
            return player.getYRot();
        }

        // If the snapped yaw is -90, normalizing gives 270, so the search steps along +x.
        float yaw = normalizeYaw(FishingCastAimAction.nearestCardinalYaw(player.getYRot()));
        int dx = 0;
        int dz = 0;
        if (yaw == 0.0f) {
            dz = 1;
        } else if (yaw == 90.0f) {
            dx = -1;
        } else if (yaw == 180.0f) {
            dz = -1;
        } else if (yaw == 270.0f) {
            dx = 1;
        } else {
            // Only the four exact values map to a direction; any other value returns NaN.
            return Float.NaN;
        }

        Level level = player.level();
        BlockPos pos = player.blockPosition();
        // Checks up to three blocks ahead: at each distance it tests the block one below foot
        // level, then the block at foot level. A solid block at foot level ends the search with
        // NaN.
        for (int dist = 1; dist <= 3; dist++) {
            BlockPos checkPos = pos.offset(dx * dist, -1, dz * dist);
            if (level.getFluidState(checkPos).is(FluidTags.WATER)) {
                return yaw;
            }

            // 补查与玩家脚部同高的一格。
            checkPos = pos.offset(dx * dist, 0, dz * dist);
            if (level.getFluidState(checkPos).is(FluidTags.WATER)) {
                return yaw;
            }

            if (level.getBlockState(checkPos).isSolidRender()) {
                return Float.NaN;
            }
        }

        return Float.NaN;
    }

    /**
     * Adds 360 once, so -90 becomes 270; values at or above 0 pass through unchanged.
     */
    private static float normalizeYaw(float yaw) {
        if (yaw < 0.0f) {
            return yaw + 360.0f;
        }
        return yaw;
    }

    private static PlatformAdapter adapter() {
        return AutofishClient.getAdapter();
    }
}
