// Stand-in for Minecraft's MerchantScreen: the screen of a villager's trades.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MerchantMenu;

public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
    public MerchantScreen(MerchantMenu menu, Component title) {
        super(menu, title);
    }
}
