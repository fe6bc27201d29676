/*
 * Moves fishing loot from the player's main inventory into a nearby chest, trapped chest or barrel
 * once at least 27 of the 36 main slots hold items. A single static session tracks each run.
 * depositExcessItems checks the preconditions, picks the nearest container in reach that has not
 * been tried yet, right-clicks it, and polls on later ticks until a menu opens. transferItems then
 * schedules one quick-move click per eligible slot, one tick apart, closes the menu, and starts
 * another round if the inventory is still over the threshold. Every scheduled step first checks
 * that its session is still the active one, so reset or finishSession cancels pending work.
 */
package com.lanvevo.client.action;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.lanvevo.client.AutofishClient;
import com.lanvevo.client.platform.ContainerClickType;
import com.lanvevo.client.platform.PlatformAdapter;
import com.lanvevo.client.ticker.TickScheduler;
import com.lanvevo.config.AutofishConfig;
import com.lanvevo.config.ConfigManager;
import com.lanvevo.filter.FishingLootFilter;
import com.lanvevo.platform.ItemIdResolver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class ContainerInteractionAction {
    /**
     * Compared in squared form (20.25) against squared distances between block centers.
     */
    private static final double INTERACT_RANGE = 4.5;
    /**
     * Count of non-empty main slots that triggers a deposit; SellCommandAction also relies on this
     * threshold through isInventoryOverDepositThreshold.
     */
    private static final int DEPOSIT_THRESHOLD = 27;
    private static final int OPEN_DELAY_TICKS = 2;
    /**
     * With the initial delay of 2, the menu is checked five times (remaining 4, 3, 2, 1, 0) before
     * the session moves on to another container.
     */
    private static final int OPEN_RETRY_ATTEMPTS = 4;
    private static final int MAIN_INVENTORY_SIZE = 36;
    /**
     * The scan reaches one block below the player's block but up to the full range above it.
     */
    private static final int SCAN_Y_MIN = -1;
    private static final Set<Block> CONTAINER_BLOCKS = Set.of(
            Blocks.CHEST,
            Blocks.TRAPPED_CHEST,
            Blocks.BARREL
    );
    /**
     * Maps the player's block position to the container last chosen from there; entries expire
     * five minutes after being written, and reset clears them all.
     */
    private static final Cache<BlockPos, BlockPos> CONTAINER_CACHE = CacheBuilder.newBuilder()
            .expireAfterWrite(Duration.ofMinutes(5))
            .build();
    /**
     * Non-null while a run is in progress; scheduled callbacks compare their captured session to
     * this by identity and stop once it has changed.
     */
    private static DepositSession activeSession;

    private ContainerInteractionAction() {
    }

    public static boolean isSessionActive() {
        return activeSession != null;
    }

    public static boolean isInventoryOverDepositThreshold(LocalPlayer player) {
        return countOccupiedSlots(player) >= DEPOSIT_THRESHOLD;
    }

    /**
     * Public entry point; it does nothing if a run is already active, auto-deposit is off, there
     * is no game mode, another screen is open, or fewer than 27 main slots are filled.
     */
    public static void depositExcessItems(LocalPlayer player) {
        if (activeSession != null) {
            return;
        }
        Minecraft client = Minecraft.getInstance();
        AutofishConfig config = ConfigManager.getInstance().getConfig();
        if (!config.isAutoDepositEnabled() || client.gameMode == null) {
            return;
        }
        if (player.containerMenu != player.inventoryMenu) {
            return;
        }
        if (countOccupiedSlots(player) < DEPOSIT_THRESHOLD) {
            return;
        }

        // The attempted set is shared by every round of this session, so a container that failed
        // to open or was already used is not picked again.
        DepositSession session = new DepositSession(new HashSet<>());
        activeSession = session;
        depositExcessItems(player, session);
    }

    public static void reset() {
        activeSession = null;
        CONTAINER_CACHE.invalidateAll();
    }

    /**
     * One round of a session; it is re-entered after failed opens and after transfers, so every
     * precondition is rechecked and any failure ends the session.
     */
    private static void depositExcessItems(LocalPlayer player, DepositSession session) {
        if (activeSession != session) {
            return;
        }
        AutofishConfig config = ConfigManager.getInstance().getConfig();
        Minecraft client = Minecraft.getInstance();
        if (!config.isAutoDepositEnabled() || client.gameMode == null) {
            finishSession(session);
            return;
        }
        if (player.containerMenu != player.inventoryMenu) {
            finishSession(session);
            return;
        }

        int occupiedSlots = countOccupiedSlots(player);
        if (occupiedSlots < DEPOSIT_THRESHOLD) {
            finishSession(session);
            return;
        }

        BlockPos containerPos = findNearestContainer(player.level(), player.blockPosition(), session.attemptedContainers());
        if (containerPos == null) {
            finishSession(session);
            return;
        }

        // The container is marked before it is opened, so if its menu never appears, the retry
        // path picks a different one.
        markContainerAttempted(player.level(), containerPos, session.attemptedContainers());
        openContainer(client, player, containerPos);
        TickScheduler.schedule(() -> transferWhenOpen(client, player, OPEN_RETRY_ATTEMPTS, session), OPEN_DELAY_TICKS);
    }

    /**
     * Counts occupied slots among indices 0 to 35 regardless of stack size, so a single item
     * counts the same as a full stack.
     */
    private static int countOccupiedSlots(LocalPlayer player) {
        Inventory inventory = player.getInventory();
        int count = 0;
        for (int i = 0; i < MAIN_INVENTORY_SIZE; i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reuses the cached position only while it is still a container, untried and within reach;
     * otherwise it scans a box of x and z from -5 to 5 and y from -1 to 5, which is 11 × 7 × 11 =
     * 847 positions. The strict comparison keeps the first-found of equally near containers.
     */
    private static BlockPos findNearestContainer(Level level, BlockPos origin, Set<BlockPos> attemptedContainers) {
        BlockPos cached = CONTAINER_CACHE.getIfPresent(origin);
        if (cached != null
                && !attemptedContainers.contains(cached)
                && CONTAINER_BLOCKS.contains(level.getBlockState(cached).getBlock())
                && cached.distToCenterSqr(origin.getX() + 0.5, origin.getY() + 0.5, origin.getZ() + 0.5)
                <= INTERACT_RANGE * INTERACT_RANGE) {
            return cached;
        }
        if (cached != null && attemptedContainers.contains(cached)) {
            CONTAINER_CACHE.invalidate(origin);
        }

        BlockPos nearest = null;
        double nearestDistSq = Double.MAX_VALUE;
        int range = (int) Math.ceil(INTERACT_RANGE);
        double originX = origin.getX() + 0.5;
        double originY = origin.getY() + 0.5;
        double originZ = origin.getZ() + 0.5;

        for (int x = -range; x <= range; x++) {
            for (int y = SCAN_Y_MIN; y <= range; y++) {
                for (int z = -range; z <= range; z++) {
                    BlockPos pos = origin.offset(x, y, z);
                    if (!CONTAINER_BLOCKS.contains(level.getBlockState(pos).getBlock()) || attemptedContainers.contains(pos)) {
                        continue;
                    }
                    double distSq = pos.distToCenterSqr(originX, originY, originZ);
                    if (distSq < nearestDistSq) {
                        nearestDistSq = distSq;
                        // immutable() makes the stored position a fixed BlockPos, so later changes
                        // to the scan position cannot alter it.
                        nearest = pos.immutable();
                    }
                }
            }
        }

        // Corners of the box can lie outside reach; for example, an offset of (5,5,5) gives a
        // squared distance of 75 > 20.25, and only this check rejects them.
        if (nearest == null || nearestDistSq > INTERACT_RANGE * INTERACT_RANGE) {
            return null;
        }

        CONTAINER_CACHE.put(origin, nearest);
        return nearest;
    }

    /**
     * For a double chest both halves are marked, so the connected half is not chosen in the next
     * round as if it were a new container.
     */
    private static void markContainerAttempted(Level level, BlockPos containerPos, Set<BlockPos> attemptedContainers) {
        attemptedContainers.add(containerPos);
        BlockState state = level.getBlockState(containerPos);
        if (!(state.getBlock() instanceof ChestBlock)) {
            return;
        }
        if (state.getValue(ChestBlock.TYPE) == ChestType.SINGLE) {
            return;
        }
        attemptedContainers.add(containerPos.relative(ChestBlock.getConnectedDirection(state)));
    }

    /**
     * Simulates a right-click on the block's center, hitting the face opposite to the player's
     * horizontal facing.
     */
    private static void openContainer(Minecraft client, LocalPlayer player, BlockPos pos) {
        if (client.gameMode == null) {
            return;
        }
        BlockHitResult hitResult = new BlockHitResult(
                Vec3.atCenterOf(pos),
                player.getDirection().getOpposite(),
                pos,
                false
        );
        client.gameMode.useItemOn(player, InteractionHand.MAIN_HAND, hitResult);
    }

    private static void transferWhenOpen(Minecraft client, LocalPlayer player, int remainingAttempts, DepositSession session) {
        if (activeSession != session) {
            return;
        }
        // Ends the run if the client's player has changed since scheduling.
        if (client.player != player || client.gameMode == null) {
            finishSession(session);
            return;
        }
        // If auto-deposit is switched off mid-run, any open menu is closed before the session
        // ends.
        if (!ConfigManager.getInstance().getConfig().isAutoDepositEnabled()) {
            if (player.containerMenu != player.inventoryMenu) {
                closeContainer(player, player.containerMenu);
            }
            finishSession(session);
            return;
        }
        // Still showing the player's own inventory means the container has not opened yet.
        if (player.containerMenu == player.inventoryMenu) {
            if (remainingAttempts > 0) {
                TickScheduler.schedule(() -> transferWhenOpen(client, player, remainingAttempts - 1, session), 1);
            } else {
                // Retries are used up; a new round is started, and it skips this container because
                // it is already marked.
                depositExcessItems(player, session);
            }
            return;
        }

        // Any menu other than the player's inventory is treated as the opened container.
        transferItems(client, player, player.containerMenu, session);
    }

    /**
     * Collects the menu slot ids that map to the player's main inventory and hold deposit-eligible
     * stacks, then shift-clicks them one per tick.
     */
    private static void transferItems(Minecraft client, LocalPlayer player, AbstractContainerMenu menu, DepositSession session) {
        if (activeSession != session || client.gameMode == null || player.containerMenu != menu) {
            finishSession(session);
            return;
        }
        AutofishConfig config = ConfigManager.getInstance().getConfig();
        int containerId = menu.containerId;
        ArrayList<Integer> eligibleSlots = new ArrayList<>();

        for (int slotId = 0; slotId < menu.slots.size(); slotId++) {
            Slot slot = menu.slots.get(slotId);
            if (!isPlayerMainInventorySlot(player, slot)) {
                continue;
            }
            ItemStack stack = slot.getItem();
            if (isDepositEligible(stack, config)) {
                eligibleSlots.add(slotId);
            }
        }

        int toTransfer = eligibleSlots.size();
        if (toTransfer == 0) {
            closeContainer(player, menu);
            finishSession(session);
            return;
        }
        // Click i is scheduled with delay i, and each one rechecks the session, player, menu and
        // config before clicking.
        for (int i = 0; i < toTransfer; i++) {
            int slotId = eligibleSlots.get(i);
            TickScheduler.schedule(() -> {
                LocalPlayer p = Minecraft.getInstance().player;
                if (activeSession != session
                        || p != player
                        || p.containerMenu != menu
                        || Minecraft.getInstance().gameMode == null) {
                    return;
                }
                if (!ConfigManager.getInstance().getConfig().isAutoDepositEnabled()) {
                    return;
                }
                adapter().getContainerClickHandler().click(containerId, slotId, 0, ContainerClickType.QUICK_MOVE, p);
            }, i);
        }
        // Scheduled after the last click; for example, three eligible slots get clicks at delays
        // 0, 1 and 2 and this step at 3. The occupied-slot recount then decides whether another
        // container is needed, so the loop ends only when the count drops or no untried container
        // is in reach.
        TickScheduler.schedule(() -> {
            if (activeSession != session) {
                return;
            }
            closeContainer(player, menu);
            if (countOccupiedSlots(player) >= DEPOSIT_THRESHOLD && ConfigManager.getInstance().getConfig().isAutoDepositEnabled()) {
                depositExcessItems(player, session);
            } else {
                finishSession(session);
            }
        }, toTransfer);
    }

    /**
     * Limits the search to inventory indices 0 to 35, which leaves out the container's own slots
     * and any player slot at index 36 or above.
     */
    private static boolean isPlayerMainInventorySlot(LocalPlayer player, Slot slot) {
        return slot.container == player.getInventory() && slot.getContainerSlot() >= 0 && slot.getContainerSlot() < MAIN_INVENTORY_SIZE;
    }

    /**
     * A stack is deposited only if it is not a fishing rod and the filter both keeps it and
     * recognises it as fishing loot; anything else stays in the inventory.
     */
    private static boolean isDepositEligible(ItemStack stack, AutofishConfig config) {
        return !stack.isEmpty()
                && !stack.is(Items.FISHING_ROD)
                && FishingLootFilter.shouldKeep(stack, config, resolver())
                && FishingLootFilter.isRecognizedFishingLoot(stack, config, resolver());
    }

    /**
     * Closes only if the same player still has this exact menu open, so a screen opened in the
     * meantime is left alone.
     */
    private static void closeContainer(LocalPlayer player, AbstractContainerMenu menu) {
        if (Minecraft.getInstance().player == player && player.containerMenu == menu) {
            player.closeContainer();
        }
    }

    /**
     * Clears the active session only if it is this one, so a stale callback cannot end a newer
     * session.
     */
    private static void finishSession(DepositSession session) {
        if (activeSession == session) {
            activeSession = null;
        }
    }

    private static PlatformAdapter adapter() {
        return AutofishClient.getAdapter();
    }

    private static ItemIdResolver resolver() {
        return adapter().getItemIdResolver();
    }

    /**
     * Holds the container positions already tried during one deposit run.
     */
    private record DepositSession(Set<BlockPos> attemptedContainers) {
    }
}
