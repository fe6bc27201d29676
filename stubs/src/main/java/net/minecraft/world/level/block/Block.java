// Stand-in for Minecraft's Block: a block type, solid or not, water or not, container or not.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block {
    private final String name;
    private final boolean solid;
    private final boolean container;
    protected BlockState defaultState;

    public Block(String name, boolean solid, FluidState fluid, boolean container) {
        this.name = name;
        this.solid = solid;
        this.container = container;
        this.defaultState = new BlockState(this, fluid);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean isSolid() {
        return solid;
    }

    /** A container block keeps 27 slots at its position. */
    public boolean isContainer() {
        return container;
    }

    @Override
    public String toString() {
        return name;
    }
}
