// Stand-in for Minecraft's FishingHook, with the stand-in server's fishing: a hook in water bites after
// BITE_TICKS (synced through the entity data, so onSyncedDataUpdated runs as on the client), the fish
// escapes after ESCAPE_TICKS, and the hook goes away when neither hand holds a rod.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public class FishingHook extends Entity {
    public static final int BITE_TICKS = 40;
    public static final int ESCAPE_TICKS = 20;
    private static final EntityDataAccessor<Boolean> DATA_BITING = new EntityDataAccessor<>(0);
    private final SynchedEntityData entityData = new SynchedEntityData(this);
    private final Player owner;
    private boolean biting;
    private int waitTicks;

    public FishingHook(Player owner, Vec3 position) {
        super(owner.level(), position);
        this.owner = owner;
        entityData.define(DATA_BITING, false);
        owner.fishing = this;
    }

    public Player getPlayerOwner() {
        return owner;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        if (DATA_BITING.equals(key)) {
            biting = entityData.get(DATA_BITING);
        }
    }

    @Override
    public void tick() {
        if (!owner.getMainHandItem().is(Items.FISHING_ROD) && !owner.getOffhandItem().is(Items.FISHING_ROD)) {
            System.out.println("[world] the hook went away (no rod in hand)");
            discard();
            return;
        }
        if (!level().getFluidState(blockPosition()).is(FluidTags.WATER)) {
            return;
        }
        waitTicks++;
        if (!biting && waitTicks >= BITE_TICKS) {
            waitTicks = 0;
            System.out.println("[world] a fish bites");
            entityData.set(DATA_BITING, true);
        } else if (biting && waitTicks >= ESCAPE_TICKS) {
            waitTicks = 0;
            System.out.println("[world] the fish escaped");
            entityData.set(DATA_BITING, false);
        }
    }

    /** Reels the hook in; a biting hook gives the next loot. Returns the damage done to the rod. */
    public int retrieve() {
        int damage = 0;
        if (biting) {
            Item loot = level().nextFishingLoot();
            System.out.println("[world] caught " + loot.builtInRegistryHolder().getRegisteredName());
            if (!owner.getInventory().add(new ItemStack(loot))) {
                System.out.println("[world] no room: the catch falls to the ground");
            }
            damage = 1;
        }
        discard();
        return damage;
    }

    @Override
    public void discard() {
        super.discard();
        if (owner.fishing == this) {
            owner.fishing = null;
        }
    }
}
