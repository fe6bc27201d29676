// Stand-in for Minecraft's CommonComponents: the shared button labels called here.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component GUI_DONE = Component.translatable("gui.done");
    public static final Component GUI_CANCEL = Component.translatable("gui.cancel");
    public static final Component GUI_COPY_TO_CLIPBOARD = Component.translatable("chat.copy");

    private CommonComponents() {
    }
}
