// Stand-in for Minecraft's Util: the platform opens links by printing them (no browser here).
package net.minecraft.util;

import java.net.URI;

public final class Util {
    private Util() {
    }

    public static OS getPlatform() {
        return OS.LINUX;
    }

    public enum OS {
        LINUX;

        public void openUri(URI uri) {
            System.out.println("[browser] would open " + uri);
        }
    }
}
