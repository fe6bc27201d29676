// Stand-in for Minecraft's Direction: the four horizontal directions.
package net.minecraft.core;

import net.minecraft.util.Mth;

public enum Direction {
    /**
     * Only four values, where Minecraft's Direction also has UP and DOWN.
     */
    NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0);

    private final int stepX;
    private final int stepZ;

    Direction(int stepX, int stepZ) {
        this.stepX = stepX;
        this.stepZ = stepZ;
    }

    /** Yaw 0 faces south, 90 west, 180 north, 270 east. */
    public static Direction fromYRot(double yRot) {
        return new Direction[] {SOUTH, WEST, NORTH, EAST}[Mth.floor(yRot / 90.0 + 0.5) & 3];
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepZ() {
        return stepZ;
    }

    public Direction getClockWise() {
        return values()[(ordinal() + 1) % 4];
    }

    public Direction getCounterClockWise() {
        return values()[(ordinal() + 3) % 4];
    }

    public Direction getOpposite() {
        return values()[(ordinal() + 2) % 4];
    }
}
