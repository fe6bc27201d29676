// Stand-in for Minecraft's HeaderAndFooterLayout: contents, then footer.
package net.minecraft.client.gui.layouts;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

/**
 * Unlike Minecraft's, this stub has no header and never positions its widgets.
 */
public class HeaderAndFooterLayout implements LayoutElement {
    private final LinearLayout contents = new LinearLayout();
    private final LinearLayout footer = new LinearLayout();

    public <T extends LayoutElement> T addToContents(T child) {
        return contents.addChild(child);
    }

    public <T extends LayoutElement> T addToFooter(T child) {
        return footer.addChild(child);
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        contents.visitWidgets(visitor);
        footer.visitWidgets(visitor);
    }
}
