/*
 * Checks ConfigManager loading against autofishbox.json in the config folder. A copy must carry
 * every field but share no sets with the live config. A missing or broken file must give defaults
 * and be rewritten, and missing or null fields must keep their defaults. Configs are compared as
 * Gson trees, so every serialized field counts.
 */
package com.lanvevo.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class ConfigManagerTest {
    private static final Gson GSON = new Gson();
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("autofishbox.json");

    /**
     * Gson's tree compares two configs field by field over everything that would be serialized.
     */
    private static JsonElement tree(Object config) {
        return GSON.toJsonTree(config);
    }

    /**
     * Replaces the file and reloads; the loaded config also becomes the live one, as the getConfig
     * check below relies on.
     */
    private AutofishConfig load(String json) throws Exception {
        Files.writeString(file, json);
        return ConfigManager.getInstance().load();
    }

    @Test
    void copyCarriesEveryFieldButStaysApartFromTheLiveConfig() throws Exception {
        AutofishConfig live = load("{\"autoFishingEnabled\":false,\"pullUpTick\":7,\"releaseTick\":8,\"maxNoCatchTicks\":9,"
                + "\"stopBeforeRodBreak\":false,\"lootFilterEnabled\":true,\"autoDepositEnabled\":true,"
                + "\"depositCommand\":\"/sell\",\"blockedLoot\":[\"a\"],\"customLoot\":[\"a\"]}");
        AutofishConfig copy = live.copy();
        // Every serialized field matches between the live config and its copy.
        assertEquals(tree(live), tree(copy));
        // Changing the copy's sets leaves the live config's sets as they were loaded, so the copy
        // holds its own collections.
        copy.addCustomItem("b");
        copy.setLootBlocked("a", false);
        assertEquals(Set.of("a"), ConfigManager.getInstance().getConfig().getBlockedLoot());
        assertEquals(Set.of("a"), live.getCustomLoot());
    }

    @Test
    void missingOrBrokenFileGivesDefaultsWrittenBack() throws Exception {
        JsonElement defaults = tree(new AutofishConfig());
        Files.deleteIfExists(file);
        ConfigManager.getInstance().load();
        assertEquals(defaults, tree(ConfigManager.getInstance().getConfig()));
        assertEquals(defaults, GSON.fromJson(Files.readString(file), JsonObject.class));
        // A valid file is loaded first so that the broken one after it visibly resets
        // maxNoCatchTicks to its default instead of keeping 5.
        load("{\"maxNoCatchTicks\":5}");
        load("{\"maxNoCatchTicks\": [");
        assertEquals(defaults, tree(ConfigManager.getInstance().getConfig()));
        // The broken file itself is overwritten with the defaults.
        assertEquals(defaults, GSON.fromJson(Files.readString(file), JsonObject.class));
    }

    @Test
    void missingOrNullFieldsKeepTheirDefaults() throws Exception {
        // Only maxNoCatchTicks may differ from the defaults; the nulls given for depositCommand,
        // customLoot and blockedLoot are ignored.
        JsonObject expected = tree(new AutofishConfig()).getAsJsonObject();
        expected.addProperty("maxNoCatchTicks", 5);
        assertEquals(expected, tree(load("{\"maxNoCatchTicks\":5,\"depositCommand\":null,\"customLoot\":null,"
                + "\"blockedLoot\":null}")));
    }
}
