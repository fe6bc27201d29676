/*
 * Checks the ordering of TickScheduler within and across ticks. It also checks that a pending
 * reel-in is dropped when the player leaves and rejoins, or when auto fishing is switched off and
 * on. In both cases the cast hook must stay the same object.
 */
package com.lanvevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.lanvevo.client.ticker.TickScheduler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.projectile.FishingHook;

import org.junit.jupiter.api.Test;

class TickSchedulerTest extends HostTestBase {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> runs = new ArrayList<>();

    private void schedule(String name, int delay) {
        TickScheduler.schedule(() -> runs.add(name), delay);
    }

    @Test
    void sameTickTasksRunInSchedulingOrderAndNewTasksWaitForALaterPass() {
        schedule("a", 1);
        TickScheduler.schedule(() -> {
            runs.add("b");
            schedule("d", 0);
        }, 0);
        schedule("c", 0);
        // Pass one runs b and then c. d, though scheduled with delay 0 during that pass, waits for
        // the next tick, and so does a with its delay of 1. On that tick a runs first because it
        // was scheduled first.
        ticks(1);
        assertEquals(List.of("b", "c"), runs);
        ticks(1);
        assertEquals(List.of("b", "c", "a", "d"), runs);
    }

    @Test
    void leavingAndJoiningDropsAPendingReelIn() {
        input("use");
        FishingHook hook = player.fishing;
        // After BITE_TICKS the hook has had its bite; the assertSame below shows the same hook is
        // still out, neither reeled in nor recast.
        ticks(FishingHook.BITE_TICKS);
        // Queued just before leaving; the empty runs list shows it never ran after the rejoin.
        schedule("stale", 0);
        MC.disconnect();
        MC.joinWorld(player);
        ticks(10);
        assertSame(hook, player.fishing);
        assertEquals(List.of(), runs);
    }

    @Test
    void switchingAutoFishingOffAndOnDropsAPendingReelIn() {
        input("use");
        FishingHook hook = player.fishing;
        ticks(FishingHook.BITE_TICKS);
        // Auto fishing stays off for one tick and then comes back on; after ten more ticks the
        // hook must still be the original one.
        configure(c -> c.setAutoFishingEnabled(false));
        ticks(1);
        configure(c -> c.setAutoFishingEnabled(true));
        ticks(10);
        assertSame(hook, player.fishing);
    }
}
