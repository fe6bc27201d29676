// Stand-in for Minecraft's Gui: the open screen and the chat. Setting a screen initialises it and prints
// its title and its widgets, numbered; chat lines are printed and kept.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class Gui {
    public final List<String> chatLog = new ArrayList<>();
    private Screen screen;

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen == null) {
            return;
        }
        screen.init(320, 240);
        System.out.println("[screen] " + screen.getTitle().getString());
        for (int i = 0; i < screen.children().size(); i++) {
            System.out.println(describe(i + 1, screen.children().get(i)));
        }
    }

    public static String describe(int number, AbstractWidget widget) {
        return "  " + number + ". " + widget.getMessage().getString() + (widget.active ? "" : " (inactive)");
    }

    public void chat(Component message) {
        chatLog.add(message.getString());
        System.out.println("[chat] " + message.getString());
    }
}
