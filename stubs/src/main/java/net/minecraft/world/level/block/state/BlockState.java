// Stand-in for Minecraft's BlockState: a block with its property values and fluid.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
    private final Block block;
    private final FluidState fluid;
    private final Map<EnumProperty<?>, Object> values = new HashMap<>();

    public BlockState(Block block, FluidState fluid) {
        this.block = block;
        this.fluid = fluid;
    }

    public Block getBlock() {
        return block;
    }

    public FluidState getFluidState() {
        return fluid;
    }

    public boolean isSolidRender() {
        return block.isSolid();
    }

    @SuppressWarnings("unchecked")
    public <T extends Enum<T>> T getValue(EnumProperty<T> property) {
        // An unset property gives null here, unlike the game, which throws for a property the
        // block lacks.
        return (T) values.get(property);
    }

    public <T extends Enum<T>> BlockState setValue(EnumProperty<T> property, T value) {
        BlockState copy = new BlockState(block, fluid);
        copy.values.putAll(values);
        copy.values.put(property, value);
        return copy;
    }
}
