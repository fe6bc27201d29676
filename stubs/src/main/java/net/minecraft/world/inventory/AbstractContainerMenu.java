// Stand-in for Minecraft's AbstractContainerMenu: slots and the server's handling of container clicks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    /** The player's main inventory (9-35), then the hotbar (0-8). */
    protected void addStandardInventorySlots(Inventory inventory) {
        for (int i = 9; i < 36; i++) {
            slots.add(new Slot(inventory, i));
        }
        for (int i = 0; i < 9; i++) {
            slots.add(new Slot(inventory, i));
        }
    }

    public Slot getSlot(int slotId) {
        return slots.get(slotId);
    }

    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        Slot slot = getSlot(slotId);
        ItemStack stack = slot.getItem();
        switch (input) {
            case THROW -> {
                if (stack.isEmpty()) {
                    return;
                }
                // Button 1 throws the whole stack, button 0 one item.
                int count = button == 1 ? stack.getCount() : 1;
                // The thrown items are only printed; no item entity is spawned, unlike the game,
                // which drops them into the world.
                System.out.println("[world] threw " + stack.copyWithCount(count));
                stack.shrink(count);
                if (stack.isEmpty()) {
                    slot.set(ItemStack.EMPTY);
                }
            }
            case SWAP -> {
                Inventory inventory = player.getInventory();
                slot.set(inventory.getItem(button));
                inventory.setItem(button, stack);
            }
            case QUICK_MOVE -> quickMoveStack(player, slotId);
        }
    }

    protected abstract void quickMoveStack(Player player, int slotId);

    /** Merges into stacks of the same item in [start, end), then fills the first empty slots there. */
    protected void moveItemStackTo(ItemStack stack, int start, int end) {
        for (int i = start; i < end && !stack.isEmpty(); i++) {
            ItemStack existing = getSlot(i).getItem();
            // Stacks merge on item alone here, ignoring damage; the game merges only stacks with
            // the same item and components.
            if (!existing.isEmpty() && existing.is(stack.getItem())) {
                int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                existing.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = start; i < end && !stack.isEmpty(); i++) {
            if (getSlot(i).getItem().isEmpty()) {
                getSlot(i).set(stack.copy());
                stack.setCount(0);
            }
        }
    }

    /** Called when the player closes this menu. */
    public void removed(Player player) {
    }
}
