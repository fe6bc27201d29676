/*
 * Checks what loading the mods leaves in place: the first main entrypoint is an Autofish, the
 * client adapter is a V26PlatformAdapter, the config file exists, both key mappings are
 * registered, and /autofishbox answers with its status header.
 */
package com.lanvevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvevo.client.AutofishClient;
import com.lanvevo.client.adapter.V26PlatformAdapter;

import java.nio.file.Files;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.Test;

class LoadModTest extends HostTestBase {
    @Test
    void clientInitSetsAdapterWritesConfigAndRegistersCommandsAndKeys() {
        assertTrue(FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).get(0) instanceof Autofish);
        assertTrue(AutofishClient.getAdapter() instanceof V26PlatformAdapter);
        // HostTestBase deletes this file before each test and then calls load, so finding it here
        // shows that load writes the file back.
        assertTrue(Files.exists(FabricLoader.getInstance().getConfigDir().resolve("autofishbox.json")));
        assertTrue(KeyMapping.ALL.containsKey("key.autofishbox.open_config"));
        assertTrue(KeyMapping.ALL.containsKey("key.autofishbox.trade"));
        input("/autofishbox");
        assertEquals("AutoFishBox status:", MC.gui.chatLog.get(0));
    }
}
