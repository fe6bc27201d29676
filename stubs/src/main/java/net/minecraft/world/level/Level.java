// Stand-in for Minecraft's Level: blocks (air where none is set), the 27 slots of each container block,
// entities, and the fishing loot the stand-in server hands out in turn.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class Level {
    /** Fish, fish, treasure, junk. */
    private static final Item[] FISHING_LOOT = {Items.COD, Items.SALMON, Items.NAME_TAG, Items.BOWL};
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, SimpleContainer> containers = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private int catches;

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        // Setting the same chest again gives it 27 new empty slots; the game keeps contents when
        // the state is unchanged.
        containers.remove(pos);
        if (state.getBlock().isContainer()) {
            containers.put(pos, new SimpleContainer(27));
        }
    }

    public SimpleContainer getContainer(BlockPos pos) {
        return containers.get(pos);
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            T cast = test.tryCast(entity);
            if (cast != null && cast.getBoundingBox().intersects(box) && predicate.test(cast)) {
                found.add(cast);
            }
        }
        return found;
    }

    public Item nextFishingLoot() {
        // Loot cycles cod, salmon, name tag, bowl, so the fifth catch is cod again; the game rolls
        // a loot table.
        return FISHING_LOOT[catches++ % FISHING_LOOT.length];
    }

    public void tick() {
        entities.removeIf(entity -> !entity.isAlive());
        new ArrayList<>(entities).forEach(Entity::tick);
    }
}
