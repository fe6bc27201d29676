/*
 * Drives the /autofishbox client commands and checks the chat replies, the live config and the
 * saved file. Most tests reload the file through ConfigManager.load afterwards, so a pass shows
 * that the command both applied its change and saved it.
 */
package com.lanvevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvevo.config.AutofishConfig;
import com.lanvevo.config.ConfigManager;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.main.Main;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class CommandJobsTest extends HostTestBase {
    /**
     * Writes straight to the file that ConfigManager reads. The content takes effect only after a
     * reload.
     */
    private static void writeConfig(String json) throws IOException {
        Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("autofishbox.json"), json);
    }

    @Test
    void statusListsEverySetting() {
        // addCustomItem also blocks the id, so the status line counts 2 blocked entries.
        configure(c -> {
            c.setAutoDepositEnabled(true);
            c.setDepositCommand("/sell all");
            c.setLootBlocked("minecraft:cod", true);
            c.addCustomItem("mymod:gem");
        });
        input("/autofishbox");
        // Seconds are ticks divided by 20, so 2 gives 0.1s and 900 gives 45.0s. Vanilla ids are
        // shown by display name, so minecraft:cod reads Raw Cod, while the unknown mymod:gem stays
        // raw.
        assertEquals(List.of("AutoFishBox status:", "Auto Fishing: On", "Reel-In Delay: 2 ticks (0.1s)",
            "Recast Delay: 10 ticks (0.5s)", "No-Catch Timeout: 900 ticks (45.0s)", "Stop Before Rod Breaks: On",
            "Loot Filter: Off", "Auto Deposit: On", "Deposit Command: /sell all", "Blocked loot (2): Raw Cod, mymod:gem"),
            MC.gui.chatLog);
    }

    @Test
    void toggleFlipsAutoFishingAndSavesIt() {
        input("/autofishbox toggle");
        assertEquals("Auto Fishing set to Off", lastChat());
        assertFalse(ConfigManager.getInstance().getConfig().isAutoFishingEnabled());
        // Reloading from disk proves the toggle was saved, not only changed in memory.
        assertFalse(ConfigManager.getInstance().load().isAutoFishingEnabled());
        input("/autofishbox toggle");
        assertEquals("Auto Fishing set to On", lastChat());
        assertTrue(ConfigManager.getInstance().load().isAutoFishingEnabled());
    }

    @Test
    void addAndDelEditTheCustomLootOfTheHeldItem() {
        // The first add happens while the player holds the default rod, which is regular loot, so
        // it gets a hint instead of being added.
        input("/autofishbox add");
        inventory.setItem(2, new ItemStack(Items.DIRT));
        inventory.setSelectedSlot(2);
        input("/autofishbox add");
        AutofishConfig saved = ConfigManager.getInstance().load();
        assertEquals(Set.of("minecraft:dirt"), saved.getCustomLoot());
        assertEquals(Set.of("minecraft:dirt"), saved.getBlockedLoot());
        // The second del finds nothing to remove and reports that Dirt is not in the custom list.
        input("/autofishbox del");
        input("/autofishbox del");
        // Slot 3 is empty, so add replies with an error and leaves both sets empty.
        inventory.setSelectedSlot(3);
        input("/autofishbox add");
        saved = ConfigManager.getInstance().load();
        assertEquals(Set.of(), saved.getCustomLoot());
        assertEquals(Set.of(), saved.getBlockedLoot());
        assertEquals(List.of("Fishing Rod is regular fishing loot; block it in the settings screen.", "Blocked Dirt",
            "Unblocked Dirt", "Dirt is not in the custom list.", "[error] Hold an item in your main hand."), MC.gui.chatLog);
    }

    @Test
    void reloadReadsTheFileEditedByHand() throws IOException {
        // With a 5-tick no-catch timeout, an idle rod is cast within five ticks, so the hook being
        // out shows that the edited file was read.
        writeConfig("{\"maxNoCatchTicks\": 5}");
        input("/autofishbox reload");
        assertEquals("Config reloaded.", lastChat());
        ticks(5);
        assertNotNull(player.fishing);
    }

    @Test
    void joiningAnotherWorldDropsTheRunningTradeAndTheNoCatchCount() throws IOException {
        writeConfig("{\"maxNoCatchTicks\": 20}");
        input("/autofishbox reload");
        input("/autofishbox trade");
        // Runs 15 of the 20 timeout ticks before leaving the world. If that count carried over,
        // the cast would come 5 ticks after rejoining.
        ticks(15);
        MC.disconnect();
        player = Main.createDefaultWorld();
        MC.joinWorld(player);
        input("/autofishbox trade");
        // Trade starts fresh in the new world instead of reporting that it is already running.
        assertEquals("Trading with 1 fisherman villager(s)", lastChat());
        // The cast arrives exactly on tick 20 after rejoining, so the no-catch count restarted
        // from zero.
        ticks(19);
        assertNull(player.fishing);
        ticks(1);
        assertNotNull(player.fishing);
    }
}
