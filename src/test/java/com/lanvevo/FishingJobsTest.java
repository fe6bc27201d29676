/*
 * End-to-end checks of the fishing loop: reeling in on a bite, recasting, idle casting, swapping
 * worn rods, throwing blocked loot and sending the deposit command. Timings are asserted as exact
 * ticks or small ranges after writeConfig sets the delays. The client's rotation and slot changes
 * are checked against the last packets it sent.
 */
package com.lanvevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvevo.config.ConfigManager;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket.Rot;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class FishingJobsTest extends HostTestBase {
    /**
     * Writes the file and loads it at once, so the settings apply from the next tick.
     */
    private static void writeConfig(String json) throws IOException {
        Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("autofishbox.json"), json);
        ConfigManager.getInstance().load();
    }

    private Packet lastPacket() {
        List<Packet> sent = player.connection.sentPackets;
        return sent.get(sent.size() - 1);
    }

    @Test
    void biteIsReeledInOnceThenRecastAtTheNearestCardinal() throws IOException {
        // pullUpTick 10 is the reel-in delay after a bite, and releaseTick 7 is the recast delay
        // after the reel.
        writeConfig("{\"pullUpTick\": 10, \"releaseTick\": 7}");
        // A second player with its own rod. Its hook also bites, and this client must neither reel
        // in for it nor receive its catch.
        Player other = new Player(level, new Vec3(2.5, 64, 0.5)) {
        };
        other.getInventory().setItem(0, new ItemStack(Items.FISHING_ROD));
        input("use");
        player.setYRot(30);
        ticks(6);
        MC.gameMode.useItem(other, InteractionHand.MAIN_HAND);
        ticks(FishingHook.BITE_TICKS - 6);
        FishingHook bitten = player.fishing;
        int reel = 0;
        int recast = 0;
        for (int t = 1; recast == 0 && t <= 40; t++) {
            if (t <= 5) {
                // Repeats the synced update for five ticks, so the bite is reported several times.
                // The loop below still expects a single reel-in.
                bitten.getEntityData().set(new EntityDataAccessor<>(0), true);
            }
            ticks(1);
            // Slot 1 growing to 21 marks the catch landing in the player's stack.
            if (reel == 0 && inventory.getItem(1).getCount() == 21) {
                reel = t;
            } else if (reel > 0 && player.fishing != null) {
                recast = t - reel;
            }
        }
        // +1: the bite lands mid-tick, the steps at the start of a tick; the other hook bites at t = 6
        assertTrue(reel >= 11 && reel <= 13, "reeled in " + reel + " ticks after the bite");
        // The range starts at 8: the 7-tick recast delay plus the one-tick scheduling offset.
        assertTrue(recast >= 8 && recast <= 12, "recast " + recast + " ticks after the reel");
        // Yaw 30 snapped to the nearest cardinal 0, and the cast was sent with pitch 20.
        assertEquals(new Rot(0, 20, true, false), lastPacket());
        assertEquals(0, player.getYRot());
        assertNotNull(other.fishing);
        // The other player's hook is still out, and its inventory gained nothing.
        assertTrue(other.getInventory().getItem(1).isEmpty());
    }

    @Test
    void hookWithoutBiteIsRecastBySwitchingAwayAndBack() throws IOException {
        writeConfig("{\"maxNoCatchTicks\": 20}");
        input("use");
        FishingHook first = player.fishing;
        // After 20 ticks without a bite, the client selects slot 1, which takes the hook down.
        ticks(20);
        assertEquals(1, inventory.getSelectedSlot());
        assertEquals(new ServerboundSetCarriedItemPacket(1), lastPacket());
        assertFalse(first.isAlive());
        // Slot 1 stays selected for 3 more ticks, then slot 0 is selected again. The cast follows
        // 2 ticks after that.
        ticks(3);
        assertEquals(1, inventory.getSelectedSlot());
        ticks(1);
        assertEquals(0, inventory.getSelectedSlot());
        ticks(1);
        assertNull(player.fishing);
        ticks(1);
        assertNotNull(player.fishing);
        // The cycle repeats, moving to slot 1 again within 30 ticks.
        for (int t = 0; t < 30 && inventory.getSelectedSlot() == 0; t++) {
            ticks(1);
        }
        assertEquals(1, inventory.getSelectedSlot());
        // Once the player picks another slot by hand, the cycle stops: slot 2 stays selected and
        // nothing is cast.
        inventory.setSelectedSlot(2);
        ticks(10);
        assertEquals(2, inventory.getSelectedSlot());
        assertNull(player.fishing);
    }

    @Test
    void idleRodIsCastTowardWaterButNotThroughAWall() throws IOException {
        writeConfig("{\"maxNoCatchTicks\": 20}");
        player.setYRot(30);
        // Nothing happens for 19 ticks. The idle rod is cast on exactly the 20th.
        ticks(19);
        assertNull(player.fishing);
        ticks(1);
        assertNotNull(player.fishing);
        assertEquals(0, player.getYRot());
        assertEquals(new Rot(0, 20, true, false), lastPacket());
        // With stone directly ahead, no hook is out 30 ticks after the use input.
        level.setBlock(new BlockPos(0, 64, 1), Blocks.STONE.defaultBlockState());
        input("use");
        ticks(30);
        assertNull(player.fishing);
    }

    @Test
    void wornRodIsReplacedByTheRodWithMostUsesAndFishingStopsWithoutOne() {
        // Rods take 64 damage, so 58 leaves 6 uses. Slot 2's rod at 50 damage has 14 uses left.
        inventory.getItem(0).setDamageValue(58);
        inventory.setItem(2, new ItemStack(Items.FISHING_ROD));
        inventory.getItem(2).setDamageValue(50);
        input("use");
        // bite 40, reel in by 45, recast by 60
        ticks(60);
        // After one catch the rod at 59 damage sits in slot 9, and an undamaged rod has taken its
        // place in slot 0.
        assertEquals(0, inventory.getItem(0).getDamageValue());
        assertEquals(59, inventory.getItem(9).getDamageValue());
        assertNotNull(player.fishing);
        inventory.getItem(0).setDamageValue(58);
        ticks(60);
        // Slot 2, with 14 uses, is now the best rod, so the client selects it and keeps fishing.
        assertEquals(2, inventory.getSelectedSlot());
        assertNotNull(player.fishing);
        inventory.getItem(2).setDamageValue(58);
        ticks(60);
        // With every rod worn, slot 2 reaches 59 after its catch and no new cast follows.
        assertEquals(59, inventory.getItem(2).getDamageValue());
        assertNull(player.fishing);
    }

    @Test
    void blockedLootIsThrownWholeExceptTheRodInHand() {
        configure(c -> {
            c.setLootFilterEnabled(true);
            c.setLootBlocked("minecraft:cod", true);
            c.setLootBlocked("minecraft:fishing_rod", true);
        });
        // A cod in the offhand, slot 40, which must not be thrown even though cod is blocked.
        inventory.setItem(40, new ItemStack(Items.COD));
        input("use");
        ticks(60);
        assertEquals(21, inventory.getItem(1).getCount());
        // Right after the recast, the catch and the spare rod are still held.
        assertEquals(Items.FISHING_ROD, inventory.getItem(9).getItem());
        // discard runs 10 ticks after the recast
        ticks(12);
        assertTrue(inventory.getItem(1).isEmpty());
        assertTrue(inventory.getItem(9).isEmpty());
        // The rod in hand survives, although fishing_rod is blocked.
        assertEquals(Items.FISHING_ROD, inventory.getItem(0).getItem());
        assertEquals(1, inventory.getItem(40).getCount());
        List<Packet> sent = player.connection.sentPackets;
        // For the throw the client levels its pitch to 0, then restores pitch 20.
        assertEquals(List.of(new Rot(0, 0, true, false), new Rot(0, 20, true, false)), sent.subList(sent.size() - 2, sent.size()));
        assertEquals(20, player.getXRot());
    }

    @Test
    void sellCommandIsSentOnceTheCatchFills27Slots() {
        // The padding around the command is trimmed before it is sent.
        configure(c -> c.setDepositCommand("  /sell all "));
        // Two extra dirt stacks bring the occupied slot count close enough that the catches reach
        // 27 slots.
        inventory.setItem(31, new ItemStack(Items.DIRT));
        inventory.setItem(32, new ItemStack(Items.DIRT));
        input("use");
        // first catch (cod) joins the cod stack: 26 slots; second (salmon) takes the 27th
        ticks(85);
        // No command has been sent after 85 ticks, while 26 slots are full.
        assertEquals(List.of(), player.connection.sentToServer);
        ticks(60);
        assertEquals(List.of("command: /sell all"), player.connection.sentToServer);
    }
}
