// Stand-in for Minecraft's Language: en_us translations of "minecraft" and of every loaded mod.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        namespaces.addAll(FabricLoader.getInstance().getModIds());
        for (String namespace : namespaces) {
            // Only each namespace's en_us.json on the system class path is read, not resource
            // packs, so other languages never load.
            try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                if (in != null) {
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /** A key without a translation shows as the key; arguments fill %s and %n$s. */
    public String format(String key, Object[] args) {
        String template = entries.getOrDefault(key, key);
        Object[] texts = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            texts[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(template, texts);
        } catch (IllegalFormatException e) {
            return template;
        }
    }
}
