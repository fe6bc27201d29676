// Stand-in for Minecraft's MerchantMenu: payment slots 0 and 1, result slot 2, then the player's slots.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    private final Villager trader;
    private final Inventory inventory;
    private final SimpleContainer tradeSlots = new SimpleContainer(3);
    private int selectionHint;

    public MerchantMenu(int containerId, Inventory inventory, Villager trader) {
        super(containerId);
        this.trader = trader;
        this.inventory = inventory;
        for (int i = 0; i < 3; i++) {
            slots.add(new Slot(tradeSlots, i));
        }
        addStandardInventorySlots(inventory);
    }

    public MerchantOffers getOffers() {
        return trader.getOffers();
    }

    public void setSelectionHint(int index) {
        selectionHint = index;
        updateResult();
    }

    /** Returns the payment slots to the inventory, then fills them from it with the offer's costs. */
    public void tryMoveItems(int index) {
        returnPayment();
        MerchantOffer offer = getOffers().get(index);
        fillPayment(0, offer.getCostA());
        fillPayment(1, offer.getCostB());
        updateResult();
    }

    private void fillPayment(int paymentSlot, ItemStack cost) {
        if (cost.isEmpty()) {
            return;
        }
        ItemStack payment = cost.copyWithCount(0);
        for (int i = 0; i < 36 && payment.getCount() < payment.getMaxStackSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.is(cost.getItem())) {
                int moved = Math.min(stack.getCount(), payment.getMaxStackSize() - payment.getCount());
                payment.grow(moved);
                stack.shrink(moved);
                if (stack.isEmpty()) {
                    inventory.setItem(i, ItemStack.EMPTY);
                }
            }
        }
        tradeSlots.setItem(paymentSlot, payment.isEmpty() ? ItemStack.EMPTY : payment);
    }

    private boolean pays(int paymentSlot, ItemStack cost) {
        ItemStack payment = tradeSlots.getItem(paymentSlot);
        // Payment matches on item and count only here; the game's cost also tests the item's
        // components.
        return cost.isEmpty() || payment.is(cost.getItem()) && payment.getCount() >= cost.getCount();
    }

    private MerchantOffer selectedOffer() {
        return selectionHint < getOffers().size() ? getOffers().get(selectionHint) : null;
    }

    private void updateResult() {
        MerchantOffer offer = selectedOffer();
        boolean ready = offer != null && !offer.isOutOfStock() && pays(0, offer.getCostA()) && pays(1, offer.getCostB());
        tradeSlots.setItem(2, ready ? offer.getResult().copy() : ItemStack.EMPTY);
    }

    /** Quick-moving the result trades again and again while the payment slots and the stock allow. */
    @Override
    protected void quickMoveStack(Player player, int slotId) {
        if (slotId != 2) {
            return;
        }
        while (!tradeSlots.getItem(2).isEmpty()) {
            MerchantOffer offer = selectedOffer();
            ItemStack result = tradeSlots.getItem(2).copy();
            if (!inventory.add(result.copy())) {
                return;
            }
            tradeSlots.getItem(0).shrink(offer.getCostA().getCount());
            tradeSlots.getItem(1).shrink(offer.getCostB().getCount());
            // The trade here only counts a use; in the game it also gives the villager experience.
            offer.increaseUses();
            System.out.println("[world] traded " + offer.getCostA() + " for " + result);
            updateResult();
        }
    }

    private void returnPayment() {
        for (int i = 0; i < 2; i++) {
            // Payment that does not fit in the inventory is discarded here; the game drops it at
            // the player instead.
            inventory.add(tradeSlots.getItem(i));
            tradeSlots.setItem(i, ItemStack.EMPTY);
        }
    }

    @Override
    public void removed(Player player) {
        returnPayment();
        trader.setTradingPlayer(null);
    }
}
