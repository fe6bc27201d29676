/*
 * Automates selling to nearby fisherman villagers from the client. start() collects living adult
 * fishermen within six blocks, nearest first, and a chain of tick-scheduled callbacks opens each
 * one, picks its eligible emerald-paying offers, selects each offer with a packet, quick-moves the
 * result and checks the emerald count. Every callback reads the one static session and carries the
 * generation it was scheduled with; it returns early if the session is gone, paused or on a newer
 * generation, so work scheduled before a pause dies out. notifyScreenOpened pauses and closes the
 * trade menu, and notifyScreenClosed resumes by reopening the current villager. finish() reports
 * trade and emerald totals and clears the session.
 */
package com.lanvevo.client.action;

import com.lanvevo.Autofish;
import com.lanvevo.client.AutofishClient;
import com.lanvevo.client.platform.ContainerClickType;
import com.lanvevo.client.platform.PlatformAdapter;
import com.lanvevo.client.ticker.TickScheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;

/** 自动交易动作。 */
public final class VillagerTradeAction {
    /**
     * Scan radius in blocks. The bounding box is inflated by it, then the squared-distance filter
     * trims the box's corners. openVillager reuses it to skip villagers that have walked away.
     */
    private static final double SCAN_RANGE = 6.0;
    /**
     * Squared so it can be compared with distanceToSqr without a square root: 6.0 * 6.0 = 36.0.
     */
    private static final double SCAN_RANGE_SQ = SCAN_RANGE * SCAN_RANGE;
    /**
     * Poll interval while waiting for the trade menu, and also the delay before the first villager
     * is opened.
     */
    private static final int MENU_WAIT_TICKS = 2;
    /**
     * openVillager waits 2 ticks, then each empty poll reschedules after 2 more until retries
     * reach 0. That makes 13 polls, so a villager gets about 26 ticks to show its menu before it
     * is skipped.
     */
    private static final int MENU_WAIT_RETRIES = 12;
    /** 等服务端响应 ServerboundSelectTradePacket */
    private static final int SELECT_RESULT_WAIT_TICKS = 3;
    /** 等 result 同步（最多等 5*3=15t ≈0.75s）；每失败一次补一次 quickMove */
    private static final int RESULT_SYNC_RETRIES = 5;
    /**
     * Delay between the first result click and the first emerald check.
     */
    private static final int CLICK_RESULT_WAIT_TICKS = 3;
    /**
     * Delay after closing a menu before the same or next villager is opened, also used on resume.
     */
    private static final int REOPEN_WAIT_TICKS = 10;
    /**
     * Slot 2 of the merchant menu is the result; slots 0 and 1 are the payment slots that
     * hasEnough also counts.
     */
    private static final int RESULT_SLOT_INDEX = 2;

    /**
     * Null means idle. Every callback re-reads this instead of holding the session, so reset() or
     * finish() stops all pending work.
     */
    private static VillagerTradeSession activeSession;
    /**
     * True only while notifyScreenOpened closes the menu itself. A close notification raised by
     * that close must not undo the pause it is part of.
     */
    private static boolean suppressingScreenClose;

    private VillagerTradeAction() {
    }

    /**
     * True from a successful start() until finish() or reset().
     */
    public static boolean isSessionActive() {
        return activeSession != null;
    }

    public static void notifyScreenOpened() {
        VillagerTradeSession session = activeSession;
        if (session == null || session.paused) {
            return;
        }
        // The pause flag is set before the close so the guard in notifyScreenClosed sees
        // paused=true.
        session.paused = true;
        // Bumping the generation makes every callback already queued return at its guard, so an
        // interrupted trade step never runs after the pause.
        session.operationGeneration++;
        suppressingScreenClose = true;
        try {
            closeMenuIfOpen(session.player);
        } finally {
            suppressingScreenClose = false;
        }
        Autofish.LOGGER.info("[trade] paused by player");
    }

    public static void notifyScreenClosed() {
        VillagerTradeSession session = activeSession;
        if (session == null || !session.paused) {
            return;
        }
        // Ignores the close caused by notifyScreenOpened itself, which would otherwise resume at
        // once.
        if (suppressingScreenClose) {
            return;
        }
        session.paused = false;
        // The generation was already bumped on pause, so callbacks scheduled from here are the
        // only live ones. villagerIndex is kept, so the same villager is reopened.
        int generation = session.operationGeneration;
        TickScheduler.schedule(() -> openVillager(session.villagerIndex, generation), REOPEN_WAIT_TICKS);
        Autofish.LOGGER.info("[trade] resumed");
    }

    public static void start() {
        // Fetched only to report that a session is already running. Later code reads the player
        // again.
        LocalPlayer messagePlayer = Minecraft.getInstance().player;
        if (activeSession != null) {
            if (messagePlayer != null) {
                messagePlayer.sendSystemMessage(Component.translatable("autofishbox.command.trade.already_running"));
            }
            return;
        }

        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        // Without a player or game mode, nothing can be scanned or interacted with, so start does
        // nothing and sends no message.
        if (player == null || client.gameMode == null) {
            return;
        }
        AABB box = player.getBoundingBox().inflate(SCAN_RANGE);
        // Busy, sleeping, baby and non-fisherman villagers are left out, so the list holds only
        // villagers able to trade now.
        List<Villager> villagers = player.level()
                .getEntities(EntityTypeTest.forClass(Villager.class), box, v -> v.isAlive()
                        && !v.isBaby()
                        && !v.isSleeping()
                        && !v.isTrading()
                        && v.getVillagerData().profession().is(VillagerProfession.FISHERMAN)
                        && player.distanceToSqr(v) <= SCAN_RANGE_SQ);
        // Nearest first, using distances at start time. The order stays fixed for the whole
        // session even if villagers move.
        villagers.sort(Comparator.comparingDouble(player::distanceToSqr));
        if (villagers.isEmpty()) {
            player.sendSystemMessage(Component.translatable("autofishbox.command.trade.no_fisherman"));
            return;
        }
        // The session takes the list as its work queue; villagerIndex walks it from 0.
        activeSession = new VillagerTradeSession(player, villagers);
        player.sendSystemMessage(Component.translatable(
            "autofishbox.command.trade.started",
            villagers.size()));
        int generation = activeSession.operationGeneration;
        // Index 0 matches the new session's villagerIndex, so the stale-index check in
        // openVillager passes.
        TickScheduler.schedule(() -> openVillager(0, generation), MENU_WAIT_TICKS);
    }

    public static void reset() {
        activeSession = null;
    }

    private static void openVillager(int villagerIndex, int generation) {
        VillagerTradeSession session = activeSession;
        // Same guard as in every callback: no session, paused, or scheduled under an older
        // generation means stop.
        if (session == null || session.paused || session.operationGeneration != generation) {
            return;
        }
        // 按 villagerIndex 拒绝陈旧唤醒。
        if (session.villagerIndex != villagerIndex) {
            return;
        }
        // Past the last villager the session ends here instead of indexing out of range.
        if (villagerIndex >= session.villagers.size()) {
            finish();
            return;
        }

        LocalPlayer player = session.player;
        Minecraft client = Minecraft.getInstance();
        Villager villager = session.villagers.get(villagerIndex);
        // A villager that died or moved beyond 6 blocks is skipped rather than waited for.
        if (client.gameMode == null || !villager.isAlive() || player.distanceToSqr(villager) > SCAN_RANGE_SQ) {
            closeAndNextVillager(generation);
            return;
        }

        // The interaction only asks to open the trade screen. The menu arrives later, so
        // waitForMenu polls for it.
        client.gameMode.interact(player, villager, new EntityHitResult(villager), InteractionHand.MAIN_HAND);
        TickScheduler.schedule(() -> waitForMenu(villagerIndex, MENU_WAIT_RETRIES, generation), MENU_WAIT_TICKS);
    }

    private static void waitForMenu(int villagerIndex, int retries, int generation) {
        VillagerTradeSession session = activeSession;
        if (session == null || session.paused || session.operationGeneration != generation) {
            return;
        }
        if (session.villagerIndex != villagerIndex) {
            return;
        }
        LocalPlayer player = session.player;
        // Trading waits until the open container is a MerchantMenu that already lists at least one
        // offer.
        if (player.containerMenu instanceof MerchantMenu menu && !menu.getOffers().isEmpty()) {
            scanAndTrade(menu, generation);
            return;
        }
        if (retries > 0) {
            TickScheduler.schedule(() -> waitForMenu(villagerIndex, retries - 1, generation), MENU_WAIT_TICKS);
        } else {
            closeAndNextVillager(generation);
        }
    }

    private static void scanAndTrade(MerchantMenu menu, int generation) {
        VillagerTradeSession session = activeSession;
        if (session == null || session.paused || session.operationGeneration != generation) {
            return;
        }
        // If the player's container is no longer this menu, the villager is abandoned and the next
        // one is tried.
        if (session.player.containerMenu != menu) {
            closeAndNextVillager(generation);
            return;
        }
        List<Integer> candidates = collectCandidates(menu);
        if (candidates.isEmpty()) {
            closeAndNextVillager(generation);
            return;
        }
        // Cleared for each scan, so only trades made against this menu's offers decide whether the
        // villager is reopened.
        session.tradedThisPass = false;
        tradeNextCandidate(menu, candidates, 0, generation);
    }

    /**
     * Collects offer indexes in menu order. An empty list sends the session to the next villager.
     */
    private static List<Integer> collectCandidates(MerchantMenu menu) {
        List<Integer> candidates = new ArrayList<>();
        MerchantOffers offers = menu.getOffers();
        for (int i = 0; i < offers.size(); i++) {
            if (isEligible(menu, offers.get(i))) {
                candidates.add(i);
            }
        }
        return candidates;
    }

    /** 仅选择结果为绿宝石、未售罄、未涨价且玩家付得起的交易。 */
    private static boolean isEligible(MerchantMenu menu, MerchantOffer offer) {
        if (offer.isOutOfStock()) {
            return false;
        }
        if (!offer.getResult().is(Items.EMERALD)) {
            return false;
        }
        if (offer.getCostA().getCount() > offer.getBaseCostA().getCount()) {
            return false;
        }
        ItemStack costB = offer.getCostB();
        // With no second cost the base count is 0 and the empty costB has count 0, so 0 > 0 is
        // false and the check passes.
        int baseBCount = offer.getItemCostB().map(ItemCost::count).orElse(0);
        if (costB.getCount() > baseBCount) {
            return false;
        }
        return isAffordable(activeSession.player, offer);
    }

    private static boolean isAffordable(LocalPlayer player, MerchantOffer offer) {
        if (!hasEnough(player, offer.getCostA())) {
            return false;
        }
        ItemStack costB = offer.getCostB();
        return costB.isEmpty() || hasEnough(player, costB);
    }

    /**
     * Sums matching items across the whole inventory plus the two payment slots, since
     * tryMoveItems may already have moved payment there. Only the item type is compared.
     */
    private static boolean hasEnough(LocalPlayer player, ItemStack required) {
        int total = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.is(required.getItem())) {
                total += stack.getCount();
            }
        }
        if (player.containerMenu instanceof MerchantMenu menu) {
            for (int i = 0; i < 2; i++) {
                ItemStack stack = menu.getSlot(i).getItem();
                if (!stack.isEmpty() && stack.is(required.getItem())) {
                    total += stack.getCount();
                }
            }
        }
        return total >= required.getCount();
    }

    /**
     * Walks candidates one position per call. Each step either recurses straight to pos + 1 or
     * schedules the next stage, so only one trade is in flight at a time.
     */
    private static void tradeNextCandidate(MerchantMenu menu, List<Integer> candidates, int pos, int generation) {
        VillagerTradeSession session = activeSession;
        if (session == null || session.paused || session.operationGeneration != generation) {
            return;
        }
        if (session.player.containerMenu != menu) {
            closeAndNextVillager(generation);
            return;
        }
        // After every candidate has been tried, the same villager is reopened rather than the next
        // one if a trade went through, so offers and stock are read again. The session moves to
        // the next villager once a pass trades nothing or a fresh scan finds no candidates.
        if (pos >= candidates.size()) {
            if (session.tradedThisPass) {
                closeAndReopen(generation);
            } else {
                closeAndNextVillager(generation);
            }
            return;
        }

        int index = candidates.get(pos);
        // Rechecked because an earlier trade in this pass may have used up the payment items or
        // the offer's stock.
        if (!isEligible(menu, menu.getOffers().get(index))) {
            tradeNextCandidate(menu, candidates, pos + 1, generation);
            return;
        }

        // Fills the payment slots on the client from the inventory, matching what the server does
        // after the select packet.
        menu.setSelectionHint(index);
        menu.tryMoveItems(index);
        // 通知服务端选中该交易。
        session.player.connection.send(new ServerboundSelectTradePacket(index));
        Autofish.LOGGER.info("[trade] select offer {} -> slot0={} slot1={} slot2={}",
            index,
            menu.getSlot(0).getItem(),
            menu.getSlot(1).getItem(),
            menu.getSlot(RESULT_SLOT_INDEX).getItem());
        // Gives the server a few ticks to fill the result slot before clicking it.
        TickScheduler.schedule(() -> clickResult(menu, candidates, pos, generation), SELECT_RESULT_WAIT_TICKS);
    }

    private static void clickResult(MerchantMenu menu, List<Integer> candidates, int pos, int generation) {
        VillagerTradeSession session = activeSession;
        if (session == null || session.paused || session.operationGeneration != generation) {
            return;
        }
        if (session.player.containerMenu != menu) {
            // The menu changed after selecting, so the same villager is reopened rather than
            // skipped, which keeps its remaining offers in play.
            closeAndReopen(generation);
            return;
        }

        int index = candidates.get(pos);
        if (!isEligible(menu, menu.getOffers().get(index))) {
            tradeNextCandidate(menu, candidates, pos + 1, generation);
            return;
        }

        // Baseline taken before the click; success is judged only by a rise from this count.
        long emeraldsBefore = countEmeralds(session.player);
        // QUICK_MOVE 点击 result 槽，把交易结果移入玩家背包。
        adapter().getContainerClickHandler().click(menu.containerId, RESULT_SLOT_INDEX, 0, ContainerClickType.QUICK_MOVE, session.player);
        Autofish.LOGGER.info("[trade] click result slot offer {} emeraldsBefore={}", index, emeraldsBefore);
        TickScheduler.schedule(() -> verifyTradeResult(menu, candidates, pos, emeraldsBefore, RESULT_SYNC_RETRIES, generation),
            CLICK_RESULT_WAIT_TICKS);
    }

    /** 比对绿宝石数量判定交易是否成功；未成功时补一次 quickMove 并重试。 */
    private static void verifyTradeResult(MerchantMenu menu,
                                          List<Integer> candidates,
                                          int pos,
                                          long emeraldsBefore,
                                          int remaining,
                                          int generation) {
        VillagerTradeSession session = activeSession;
        if (session == null || session.paused || session.operationGeneration != generation) {
            return;
        }
        if (session.player.containerMenu != menu) {
            closeAndReopen(generation);
            return;
        }
        // Example: 10 emeralds before and 11 after adds 1 to emeraldCount and 1 to tradeCount.
        long emeraldsAfter = countEmeralds(session.player);
        if (emeraldsAfter > emeraldsBefore) {
            session.emeraldCount += emeraldsAfter - emeraldsBefore;
            session.tradeCount++;
            session.tradedThisPass = true;
            Autofish.LOGGER.info("[trade] trade OK offer {} +{}", candidates.get(pos), emeraldsAfter - emeraldsBefore);
            // After a success the next candidate is tried, not the same offer again. A repeat of
            // this offer comes only if closeAndReopen rescans.
            TickScheduler.schedule(() -> tradeNextCandidate(menu, candidates, pos + 1, generation),
                SELECT_RESULT_WAIT_TICKS);
            return;
        }
        // The first check comes 3 ticks after the click. Each failed check sends one more
        // quick-move and checks again 3 ticks later, with up to 5 such retries before giving up.
        if (remaining > 0) {
            adapter().getContainerClickHandler().click(menu.containerId,
                RESULT_SLOT_INDEX,
                0,
                ContainerClickType.QUICK_MOVE,
                session.player);
            TickScheduler.schedule(() -> verifyTradeResult(menu,
                    candidates,
                    pos,
                    emeraldsBefore,
                    remaining - 1,
                    generation),
                SELECT_RESULT_WAIT_TICKS);
            return;
        }
        // A failed trade only skips this offer; the remaining candidates of the same villager are
        // still tried.
        Autofish.LOGGER.info("[trade] trade FAIL offer {} (emeralds stayed {})", candidates.get(pos), emeraldsBefore);
        tradeNextCandidate(menu, candidates, pos + 1, generation);
    }

    /**
     * Counts the inventory only, not the menu slots, so the number rises only once the result has
     * reached the inventory.
     */
    private static long countEmeralds(LocalPlayer player) {
        long total = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.is(Items.EMERALD)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /**
     * Keeps villagerIndex, so openVillager scans the same villager again with fresh offers and
     * stock.
     */
    private static void closeAndReopen(int generation) {
        VillagerTradeSession session = activeSession;
        if (session == null || session.paused || session.operationGeneration != generation) {
            return;
        }
        closeMenuIfOpen(session.player);
        TickScheduler.schedule(() -> openVillager(session.villagerIndex, generation), REOPEN_WAIT_TICKS);
    }

    private static void closeAndNextVillager(int generation) {
        VillagerTradeSession session = activeSession;
        if (session == null || session.paused || session.operationGeneration != generation) {
            return;
        }
        closeMenuIfOpen(session.player);
        // The index is advanced before scheduling. The lambda reads session.villagerIndex when it
        // runs, so it passes the new index.
        session.villagerIndex++;
        if (session.villagerIndex < session.villagers.size()) {
            TickScheduler.schedule(() -> openVillager(session.villagerIndex, generation), REOPEN_WAIT_TICKS);
        } else {
            finish();
        }
    }

    private static void closeMenuIfOpen(LocalPlayer player) {
        // inventoryMenu is the player's own menu, so anything else means a container screen is
        // open.
        if (player.containerMenu != player.inventoryMenu) {
            player.closeContainer();
        }
    }

    private static void finish() {
        VillagerTradeSession session = activeSession;
        if (session == null) {
            return;
        }
        // Cleared before the menu is closed, so any close notification that close raises finds no
        // session and does nothing.
        activeSession = null;
        closeMenuIfOpen(session.player);
        session.player.sendSystemMessage(Component.translatable(
            "autofishbox.command.trade.done",
            session.tradeCount,
            session.emeraldCount));
    }

    private static PlatformAdapter adapter() {
        return AutofishClient.getAdapter();
    }

    /**
     * Mutable state shared by one trading run; it is dropped by finish() or reset().
     */
    private static final class VillagerTradeSession {
        private final LocalPlayer player;
        private final List<Villager> villagers;
        /**
         * Position in villagers. Only closeAndNextVillager advances it.
         */
        private int villagerIndex;
        /**
         * Counted as a long, together with emeraldCount, and reported by finish().
         */
        private long tradeCount;
        private long emeraldCount;
        /**
         * Set by notifyScreenOpened and cleared by notifyScreenClosed. While it is set, every
         * callback returns early.
         */
        private boolean paused;
        /**
         * Set when a trade in the current pass raises the emerald count. It decides between
         * reopening this villager and moving on.
         */
        private boolean tradedThisPass;
        /**
         * Bumped on each pause. Callbacks compare it with the value they captured when scheduled.
         */
        private int operationGeneration;

        private VillagerTradeSession(LocalPlayer player, List<Villager> villagers) {
            this.player = player;
            this.villagers = villagers;
        }
    }
}
