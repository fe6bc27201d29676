// Stand-in for Minecraft's EntityHitResult: the entity interacted with.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult {
    public EntityHitResult(Entity entity) {
    }
}
