// Stand-in for Minecraft's AbstractWidget: position, size, message, active and focus; an inactive widget
// takes no click.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements LayoutElement {
    private int x;
    private int y;
    protected int width;
    protected int height;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;
    public boolean active = true;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getHeight() {
        return height;
    }

    public int getRight() {
        return x + width;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    /**
     * Only stored: nothing here ever shows the tooltip, whereas Minecraft shows it when the
     * pointer hovers over the widget.
     */
    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void onClick(MouseButtonEvent event, boolean doubleClick) {
    }

    /**
     * Only the active flag is checked. Unlike Minecraft, the click's position and mouse button are
     * ignored and there is no visible flag, so any click reaches an active widget.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!active) {
            return false;
        }
        onClick(event, doubleClick);
        return true;
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return false;
    }

    public boolean charTyped(CharacterEvent event) {
        return false;
    }

    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    public boolean keyReleased(KeyEvent event) {
        return false;
    }

    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        extractWidgetRenderState(extractor, mouseX, mouseY, partialTick);
    }

    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick);

    public void updateNarration(NarrationElementOutput output) {
        updateWidgetNarration(output);
    }

    protected abstract void updateWidgetNarration(NarrationElementOutput output);

    /**
     * Adds nothing, whereas Minecraft's version adds the widget's message and usage hints to the
     * narration.
     */
    protected void defaultButtonNarrationText(NarrationElementOutput output) {
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        visitor.accept(this);
    }
}
