// Stand-in for Minecraft's LayoutSettings: alignment only matters to the renderer, which is not rebuilt.
package net.minecraft.client.gui.layouts;

public class LayoutSettings {
    public LayoutSettings alignHorizontallyCenter() {
        return this;
    }
}
