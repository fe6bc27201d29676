// Stand-in for Minecraft's GuiGraphicsExtractor: the renderer is not rebuilt, so drawing calls draw nothing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public void text(Font font, Component text, int x, int y, int color) {
    }

    public void text(Font font, String text, int x, int y, int color) {
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void horizontalLine(int minX, int maxX, int y, int color) {
    }
}
