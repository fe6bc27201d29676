// Stand-in for Minecraft's ChestMenu: the container's slots (27, or 54 for a double chest), then the player's.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final int containerSlots;

    public ChestMenu(int containerId, Inventory inventory, List<Container> containers) {
        super(containerId);
        for (Container container : containers) {
            for (int i = 0; i < container.getContainerSize(); i++) {
                slots.add(new Slot(container, i));
            }
        }
        containerSlots = slots.size();
        addStandardInventorySlots(inventory);
    }

    @Override
    protected void quickMoveStack(Player player, int slotId) {
        Slot slot = getSlot(slotId);
        ItemStack stack = slot.getItem();
        int before = stack.getCount();
        String item = stack.typeHolder().getRegisteredName();
        if (slotId < containerSlots) {
            // Fills the player's slots from the first, unlike the game, which moves chest items in
            // reverse, starting at the hotbar's last slot.
            moveItemStackTo(stack, containerSlots, slots.size());
        } else {
            moveItemStackTo(stack, 0, containerSlots);
        }
        if (stack.getCount() != before) {
            System.out.println("[world] moved " + (before - stack.getCount()) + " " + item
                + (slotId < containerSlots ? " out of" : " into") + " the container");
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        }
    }
}
