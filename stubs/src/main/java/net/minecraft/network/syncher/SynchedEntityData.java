// Stand-in for Minecraft's SynchedEntityData: a value set here reaches the entity's onSyncedDataUpdated,
// as a value synced from the server does on the client.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public final class SynchedEntityData {
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public <T> void define(EntityDataAccessor<T> key, T value) {
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        return (T) values.get(key);
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        values.put(key, value);
        entity.onSyncedDataUpdated(key);
    }
}
