// Stand-in for Minecraft's ChestBlock: facing and chest type find the other half of a double chest.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;

public class ChestBlock extends Block {
    public static final EnumProperty<ChestType> TYPE = new EnumProperty<>("type");
    public static final EnumProperty<Direction> FACING = new EnumProperty<>("facing");

    public ChestBlock(String name) {
        super(name, false, FluidState.EMPTY, true);
        // Lacks the waterlogged property Minecraft's chest has; the single type and north facing
        // match Minecraft.
        defaultState = defaultState.setValue(TYPE, ChestType.SINGLE).setValue(FACING, Direction.NORTH);
    }

    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(FACING);
        return state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
    }
}
