// Stand-in for Minecraft's Blocks: the blocks of the stand-in world.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.FluidState;

public final class Blocks {
    public static final Block AIR = new Block("air", false, FluidState.EMPTY, false);
    public static final Block STONE = new Block("stone", true, FluidState.EMPTY, false);
    public static final Block WATER = new Block("water", false, FluidState.WATER, false);
    public static final Block CHEST = new ChestBlock("chest");
    public static final Block TRAPPED_CHEST = new ChestBlock("trapped_chest");
    public static final Block BARREL = new Block("barrel", true, FluidState.EMPTY, true);

    private Blocks() {
    }
}
