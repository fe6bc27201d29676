// Stand-in for Minecraft's Entity: id, UUID, position, rotation and the level it is in.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;
    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private final Vec3 position;
    private float yRot;
    private float xRot;
    private boolean removed;
    public boolean horizontalCollision;

    protected Entity(Level level, Vec3 position) {
        this.level = level;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x(), position.y(), position.z());
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    /**
     * Always true in this stub; in Minecraft it follows the entity's last movement.
     */
    public boolean onGround() {
        return true;
    }

    public boolean isInWater() {
        return level.getFluidState(blockPosition()).is(FluidTags.WATER);
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
    }

    /**
     * One fixed 0.6 by 1.8 box for every entity here, where Minecraft sizes it from each entity
     * type's dimensions.
     */
    public AABB getBoundingBox() {
        return new AABB(position.x() - 0.3, position.y(), position.z() - 0.3, position.x() + 0.3, position.y() + 1.8, position.z() + 0.3);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    public void tick() {
    }
}
