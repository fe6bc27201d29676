// Stand-in for Minecraft's Item: an item type with its registry holder, stack size and durability.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Item {
    private final Holder.Reference<Item> holder;
    private final int maxStackSize;
    private final int maxDamage;

    public Item(String path, int maxStackSize, int maxDamage) {
        this.holder = new Holder.Reference<>(new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", path)), this);
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
    }

    public Holder.Reference<Item> builtInRegistryHolder() {
        return holder;
    }

    public String getDescriptionId() {
        return "item.minecraft." + holder.key().location().path();
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }
}
