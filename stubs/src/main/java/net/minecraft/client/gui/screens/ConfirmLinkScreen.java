// Stand-in for Minecraft's ConfirmLinkScreen: builds its buttons through addButtons; copying to the
// clipboard prints what would be copied.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public abstract class ConfirmLinkScreen extends Screen {
    protected final BooleanConsumer callback;
    protected final Component yesButtonComponent = Component.translatable("chat.link.open");
    protected final Component noButtonComponent = CommonComponents.GUI_CANCEL;
    protected Button yesButton;
    protected Button noButton;
    private final String url;

    public ConfirmLinkScreen(BooleanConsumer callback, String url, boolean trusted) {
        // Minecraft shows the URL as a message below the title; this stub appends it to the title,
        // which gets printed.
        super(Component.translatable(trusted ? "chat.link.confirmTrusted" : "chat.link.confirm").append(" " + url));
        this.callback = callback;
        this.url = url;
    }

    @Override
    protected void init() {
        LinearLayout layout = LinearLayout.horizontal();
        addButtons(layout);
        layout.visitWidgets(this::addRenderableWidget);
    }

    protected abstract void addButtons(LinearLayout layout);

    public void copyToClipboard() {
        System.out.println("[clipboard] would copy " + url);
    }
}
