// Stand-in for Minecraft's Items: the items the mod and the stand-in world use, fishing loot included.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

public final class Items {
    public static final List<Item> ALL = new ArrayList<>();
    public static final Item AIR = register("air", 64, 0);
    public static final Item FISHING_ROD = register("fishing_rod", 1, 64);
    public static final Item EMERALD = register("emerald", 64, 0);
    public static final Item COD = register("cod", 64, 0);
    public static final Item SALMON = register("salmon", 64, 0);
    public static final Item PUFFERFISH = register("pufferfish", 64, 0);
    public static final Item NAME_TAG = register("name_tag", 64, 0);
    public static final Item BOWL = register("bowl", 64, 0);
    public static final Item STRING = register("string", 64, 0);
    public static final Item DIRT = register("dirt", 64, 0);
    public static final Item COBBLESTONE = register("cobblestone", 64, 0);

    static {
        for (String path : List.of("tropical_fish", "bow", "enchanted_book", "nautilus_shell", "saddle", "lily_pad",
                "leather", "leather_boots", "rotten_flesh", "stick", "potion", "bone", "ink_sac", "tripwire_hook", "bamboo")) {
            // Each gets stack size 64 and no durability here; in the game bows, enchanted books,
            // saddles, potions and boots stack to one.
            register(path, 64, 0);
        }
    }

    private Items() {
    }

    private static Item register(String path, int maxStackSize, int maxDamage) {
        Item item = new Item(path, maxStackSize, maxDamage);
        ALL.add(item);
        return item;
    }
}
