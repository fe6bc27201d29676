// Stand-in for Minecraft's OptionsList: its rows in order; a header row is a text widget that does nothing.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class OptionsList implements LayoutElement {
    private final List<AbstractWidget> widgets = new ArrayList<>();

    public void addHeader(Component title) {
        AbstractWidget header = new AbstractWidget(0, 0, 310, 20, title) {
            @Override
            protected void extractWidgetRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
            }

            @Override
            protected void updateWidgetNarration(NarrationElementOutput output) {
            }
        };
        widgets.add(header);
    }

    public void addSmall(List<AbstractWidget> row) {
        // Rows are flattened: the widgets join one ordered list and are not paired into
        // Minecraft's two columns.
        widgets.addAll(row);
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        widgets.forEach(visitor);
    }
}
