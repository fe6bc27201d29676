// Stand-in for Minecraft's OptionsSubScreen: builds its list (addOptions) and footer (addFooter) into its
// layout; closing goes back to the screen before it.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class OptionsSubScreen extends Screen {
    protected final Screen lastScreen;
    protected final Options options;
    protected HeaderAndFooterLayout layout;
    protected OptionsList list;

    public OptionsSubScreen(Screen lastScreen, Options options, Component title) {
        super(title);
        this.lastScreen = lastScreen;
        this.options = options;
    }

    @Override
    protected void init() {
        layout = new HeaderAndFooterLayout();
        list = layout.addToContents(new OptionsList());
        addOptions();
        addFooter();
        layout.visitWidgets(this::addRenderableWidget);
    }

    protected abstract void addOptions();

    /**
     * Abstract in this stub, so each subclass must add its own footer, whereas Minecraft's version
     * adds a Done button by default.
     */
    protected abstract void addFooter();

    @Override
    public void onClose() {
        Minecraft.getInstance().gui.setScreen(lastScreen);
    }
}
