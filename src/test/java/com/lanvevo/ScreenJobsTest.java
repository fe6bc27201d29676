/*
 * Drives the config screen through console input, clicking widgets by their label. It checks that
 * edits stay a draft until Done writes them to the file, and that Cancel drops them. It also
 * checks that a saved deposit command survives an untouched Done. Finally it checks that the
 * sponsor hint opens a link dialog, and that each choice there returns to the same settings
 * screen. The screen's static showSponsorButton flag is shared by all tests, so it is reset after
 * each one.
 */
package com.lanvevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvevo.client.config.AutofishConfigScreen;
import com.lanvevo.config.AutofishConfig;
import com.lanvevo.config.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ScreenJobsTest extends HostTestBase {
    private static final String HINT = "Enjoying AutoFishBox? Support the project";

    @AfterEach
    void showSponsorHintAgain() {
        // Typing dev in the first test turns this static flag off; without this reset the hint
        // would stay hidden for later tests in the same JVM.
        AutofishConfigScreen.showSponsorButton = true;
    }

    private List<String> messages() {
        // Labels of the open screen's widgets, in the order that click numbers them.
        return MC.gui.screen().children().stream().map(widget -> widget.getMessage().getString()).toList();
    }

    private void click(String label) {
        // click counts widgets from 1, hence indexOf plus 1; a label that is not on screen turns
        // into click 0.
        input("click " + (messages().indexOf(label) + 1));
    }

    @Test
    void configScreenEditsADraftThatDoneSavesAndCancelDrops() {
        // Added before the screen opens so that it lists the custom item, shown as Blocked in the
        // check below.
        configure(c -> c.addCustomItem("mymod:gem"));
        input("/autofishbox gui");
        ticks(1);
        assertTrue(messages().containsAll(List.of("Fish", "Treasure", "Junk", "Custom Items", "mymod:gem: Blocked", HINT)));
        click("Deposit Command");
        // Typing dev into the deposit field clears the sponsor flag, as the next line checks; the
        // command saved afterwards is still /sell all.
        input("type dev");
        assertFalse(AutofishConfigScreen.showSponsorButton);
        input("type /sell all");
        // While the loot filter is off, clicking the row does not flip it: the label stays Kept.
        click("Raw Cod: Kept");
        assertTrue(messages().contains("Raw Cod: Kept"));
        // With the filter on, the same row now blocks minecraft:cod, which Done saves next to the
        // custom item.
        click("Loot Filter: Off");
        click("Raw Cod: Kept");
        click("Done");
        assertNull(MC.gui.screen());
        // load re-reads the file, so these checks show that Done wrote the draft to disk.
        AutofishConfig saved = ConfigManager.getInstance().load();
        assertTrue(saved.isLootFilterEnabled());
        assertEquals(Set.of("mymod:gem", "minecraft:cod"), saved.getBlockedLoot());
        assertEquals("/sell all", saved.getDepositCommand());
        // Reopened by key, the hint is gone because the flag stayed off.
        input("key key.autofishbox.open_config");
        ticks(1);
        assertFalse(messages().contains(HINT));
        // Auto Fishing starts on; turning it off and then pressing Cancel must leave the file
        // still enabled.
        click("Auto Fishing: On");
        click("Cancel");
        assertTrue(ConfigManager.getInstance().load().isAutoFishingEnabled());
        // The Mod Menu entrypoint opens the same screen class.
        input("modmenu autofishbox");
        assertTrue(MC.gui.screen() instanceof AutofishConfigScreen);
    }

    @Test
    void doneKeepsASavedDepositCommandLongerThanTheBoxDefault() {
        // This command is 47 characters long; pressing Done on an untouched screen must save it
        // whole.
        String command = "/sell all fish and junk from this inventory now";
        configure(c -> c.setDepositCommand(command));
        input("/autofishbox gui");
        ticks(1);
        click("Done");
        assertEquals(command, ConfigManager.getInstance().getConfig().getDepositCommand());
    }

    @Test
    void sponsorHintOffersTheLinkAndEveryChoiceReturnsToTheSettings() {
        // The link dialog's actions print to standard output, so it is captured here and restored
        // in finally, even when an assertion fails.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            input("/autofishbox gui");
            ticks(1);
            Screen settings = MC.gui.screen();
            // Each choice must land back on the very same settings screen instance, not on a
            // rebuilt one.
            for (String choice : List.of("Open in Browser", "Copy to Clipboard", "Modrinth Page", "Cancel")) {
                click(HINT);
                assertTrue(MC.gui.screen() instanceof ConfirmLinkScreen);
                click(choice);
                assertSame(settings, MC.gui.screen());
            }
        } finally {
            System.setOut(console);
        }
        // Cancel prints nothing, so exactly three lines are expected: the sponsor link opened,
        // then copied, then the mod page opened.
        assertEquals(List.of("[browser] would open https://sponsor.example/sponsor.html",
            "[clipboard] would copy https://sponsor.example/sponsor.html", "[browser] would open https://modrinth.com/mod/autofishbox"),
            out.toString().lines().filter(line -> line.startsWith("[browser]") || line.startsWith("[clipboard]")).toList());
    }
}
