package com.lanvevo;

import com.lanvevo.config.AutofishConfig;
import com.lanvevo.config.ConfigManager;

import java.nio.file.Files;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Loads the mod once through the stand-in loader, then puts every test in a fresh default world with the
 * default config, as a player joining would be.
 */
abstract class HostTestBase {
    protected static final Minecraft MC = Minecraft.getInstance();
    protected LocalPlayer player;
    protected Level level;
    protected Inventory inventory;

    @BeforeAll
    static void loadMods() throws Exception {
        FabricLoader.getInstance().loadMods();
    }

    @BeforeEach
    void joinDefaultWorld() throws Exception {
        if (MC.player != null) {
            MC.disconnect();
        }
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("autofishbox.json"));
        ConfigManager.getInstance().load();
        player = Main.createDefaultWorld();
        level = player.level();
        inventory = player.getInventory();
        MC.joinWorld(player);
        MC.gui.chatLog.clear();
    }

    /** Lets n game ticks pass. */
    protected void ticks(int n) {
        for (int i = 0; i < n; i++) {
            MC.tick();
        }
    }

    /** A console line: chat or a command, `key NAME`, `click N`, `type TEXT`, `modmenu ID`, `use`. */
    protected void input(String line) {
        Main.handle(MC, line);
    }

    /** Changes the live config and its file, as the config screen's Done does. */
    protected void configure(Consumer<AutofishConfig> change) {
        AutofishConfig config = ConfigManager.getInstance().getConfig().copy();
        change.accept(config);
        ConfigManager.getInstance().refreshConfig(config);
    }

    protected String lastChat() {
        return MC.gui.chatLog.get(MC.gui.chatLog.size() - 1);
    }
}
