// Stand-in for Minecraft's VillagerProfession: the profession keys used here.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record VillagerProfession(String name) {
    /**
     * Only these two of the game's professions exist here.
     */
    public static final ResourceKey<VillagerProfession> FISHERMAN = key("fisherman");
    public static final ResourceKey<VillagerProfession> FARMER = key("farmer");

    private static ResourceKey<VillagerProfession> key(String name) {
        return new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", name));
    }
}
