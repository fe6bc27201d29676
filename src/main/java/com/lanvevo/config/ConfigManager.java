package com.lanvevo.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.lanvevo.Autofish;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Holds the live config and keeps autofishbox.json in the Fabric config directory in sync with it.
 */
public final class ConfigManager {
    private static final String FILE_NAME = "autofishbox.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Null until the first load.
     */
    private AutofishConfig config;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public AutofishConfig getConfig() {
        return config;
    }

    /**
     * A missing, unreadable or unparsable file is replaced with the defaults, which are written
     * back out.
     */
    public AutofishConfig load() {
        Path path = configPath();
        AutofishConfig loaded = null;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                // An empty file parses to null and is treated like a missing one.
                loaded = GSON.fromJson(reader, AutofishConfig.class);
            } catch (IOException | JsonParseException e) {
                Autofish.LOGGER.error("Failed to read config {}, using defaults", path, e);
            }
        }

        if (loaded == null) {
            loaded = new AutofishConfig();
            config = loaded;
            save(loaded);
        } else {
            loaded.fillMissingValues();
            config = loaded;
        }
        return loaded;
    }

    public void refreshConfig(AutofishConfig config) {
        this.config = config;
        save(config);
    }

    private void save(AutofishConfig config) {
        Path path = configPath();
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException | JsonParseException e) {
            Autofish.LOGGER.error("Failed to save config {}", path, e);
        }
    }

    private static Path configPath() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }
}
