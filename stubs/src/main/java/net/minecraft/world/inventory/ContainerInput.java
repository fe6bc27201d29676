// Stand-in for Minecraft's ContainerInput: the kinds of container click called here.
package net.minecraft.world.inventory;

public enum ContainerInput {
    QUICK_MOVE, THROW, SWAP
}
