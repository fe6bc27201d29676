// Stand-in for Minecraft's FluidState: water or no fluid.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

/**
 * Models only water or no fluid, unlike Minecraft's many fluids.
 */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState(false);
    public static final FluidState WATER = new FluidState(true);

    private final boolean water;

    private FluidState(boolean water) {
        this.water = water;
    }

    public boolean is(TagKey<FluidState> tag) {
        return water && tag.equals(FluidTags.WATER);
    }
}
