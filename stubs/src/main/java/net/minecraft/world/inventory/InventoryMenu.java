// Stand-in for Minecraft's InventoryMenu: slot ids map to inventory indices as in the game
// (0-4 crafting, 5-8 armor, 9-35 main, 36-44 hotbar, 45 offhand).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(0);
        SimpleContainer crafting = new SimpleContainer(5);
        for (int i = 0; i < 5; i++) {
            slots.add(new Slot(crafting, i));
        }
        for (int i = 39; i >= 36; i--) {
            slots.add(new Slot(inventory, i));
        }
        addStandardInventorySlots(inventory);
        slots.add(new Slot(inventory, Inventory.SLOT_OFFHAND));
    }

    @Override
    protected void quickMoveStack(Player player, int slotId) {
    }
}
