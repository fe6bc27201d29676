package com.lanvevo.client.ticker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;

/**
 * Runs delayed tasks on the client tick. Each onStartTick call is one pass; a task scheduled with
 * delay d runs on the (d + 1)-th pass after it was scheduled, so delay 0 means the next pass.
 */
public final class TickScheduler implements ClientTickEvents.StartTick {
    /**
     * Kept in scheduling order, so tasks due on the same pass run in the order they were added.
     */
    private static final List<ScheduledTask> TASKS = new ArrayList<>();
    private static long currentPass;

    @Override
    public void onStartTick(Minecraft client) {
        currentPass++;
        // Due tasks are taken out before any of them runs, so a task scheduled from inside this
        // pass always lands on a later one, even with delay 0.
        List<ScheduledTask> due = new ArrayList<>();
        Iterator<ScheduledTask> iterator = TASKS.iterator();
        while (iterator.hasNext()) {
            ScheduledTask task = iterator.next();
            if (task.duePass() <= currentPass) {
                due.add(task);
                iterator.remove();
            }
        }
        due.forEach(task -> task.task().run());
    }

    public static void schedule(Runnable task, int delayTicks) {
        TASKS.add(new ScheduledTask(task, currentPass + 1 + delayTicks));
    }

    public static void clear() {
        TASKS.clear();
    }

    private record ScheduledTask(Runnable task, long duePass) {
    }
}
