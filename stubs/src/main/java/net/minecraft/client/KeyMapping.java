// Stand-in for Minecraft's KeyMapping: a named key; the console presses it by name.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** Registered mappings by name. */
    public static final Map<String, KeyMapping> ALL = new HashMap<>();
    private final String name;
    private int clickCount;

    /**
     * Type, key code and category are ignored, and unlike Minecraft's constructor this one does
     * not put the mapping into ALL, so ALL stays empty unless something else fills it.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void press() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
