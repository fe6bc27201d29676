// Stand-in for Fabric API's KeyMappingHelper: registered mappings can be pressed from the console.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        KeyMapping.ALL.put(mapping.getName(), mapping);
        return mapping;
    }
}
