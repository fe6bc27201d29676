// Stand-in for Fabric Loader: reads each fabric.mod.json on the class path, creates its entrypoints and
// calls `main`, then `client`; the mixins those files list are applied by the agent (impl.launch.MixinAgent).
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    /** Entrypoint key, then mod id, then the created instances. */
    private final Map<String, Map<String, List<Object>>> entrypoints = new LinkedHashMap<>();
    private final List<String> modIds = new ArrayList<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        Path dir = Path.of("config").toAbsolutePath();
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<String> getModIds() {
        return Collections.unmodifiableList(modIds);
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        entrypoints.getOrDefault(key, Map.of()).values().forEach(list -> list.forEach(e -> result.add(type.cast(e))));
        return result;
    }

    public <T> T getEntrypoint(String modId, String key, Class<T> type) {
        List<Object> list = entrypoints.getOrDefault(key, Map.of()).getOrDefault(modId, List.of());
        return list.isEmpty() ? null : type.cast(list.get(0));
    }

    /** Every fabric.mod.json on the class path. */
    public static List<JsonObject> readModFiles() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        return mods;
    }

    /** Loads every mod once: creates all entrypoints, then runs `main` and `client`, as the game's start does. */
    public synchronized void loadMods() throws Exception {
        if (!modIds.isEmpty()) {
            return;
        }
        for (JsonObject mod : readModFiles()) {
            String id = mod.get("id").getAsString();
            modIds.add(id);
            JsonObject declared = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
            for (Map.Entry<String, JsonElement> entry : declared.entrySet()) {
                for (JsonElement name : entry.getValue().getAsJsonArray()) {
                    // This stub takes the class name from a plain string or from an object's value
                    // and builds it with its no-argument constructor. Fabric Loader also accepts
                    // field and method references written with ::, and Class.forName here would
                    // fail on those.
                    String className = name.isJsonObject() ? name.getAsJsonObject().get("value").getAsString() : name.getAsString();
                    Object instance = Class.forName(className).getDeclaredConstructor().newInstance();
                    entrypoints.computeIfAbsent(entry.getKey(), k -> new LinkedHashMap<>())
                        .computeIfAbsent(id, k -> new ArrayList<>()).add(instance);
                }
            }
        }
        getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }
}
