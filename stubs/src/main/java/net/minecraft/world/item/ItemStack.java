// Stand-in for Minecraft's ItemStack: an item, a count and the damage taken.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public Holder<Item> typeHolder() {
        return getItem().builtInRegistryHolder();
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return item.getDefaultMaxStackSize();
    }

    public int getMaxDamage() {
        return item.getMaxDamage();
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    public Component getHoverName() {
        return Component.translatable(getItem().getDescriptionId());
    }

    public ItemStack copyWithCount(int newCount) {
        // Copies an empty stack's item too: a cod stack shrunk to zero and copied with count 5
        // gives five cod here, while the game returns EMPTY.
        ItemStack copy = new ItemStack(item, newCount);
        copy.damage = damage;
        return copy;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    @Override
    public String toString() {
        return getCount() + " " + typeHolder().getRegisteredName();
    }
}
