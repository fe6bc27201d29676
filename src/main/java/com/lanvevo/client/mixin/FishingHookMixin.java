/*
 * Runs after every synced-data update of a fishing hook. While the hook's biting flag is set, it
 * passes the hook's owning player and the hook to AutofishClient.onFishCatch.
 */
package com.lanvevo.client.mixin;

import com.lanvevo.client.AutofishClient;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.projectile.FishingHook;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FishingHook.class)
public class FishingHookMixin {

    /**
     * Mirrors the target class's private biting field, so the check below sees the value after the
     * update has been applied.
     */
    @Shadow
    private boolean biting;

    @Inject(method = "onSyncedDataUpdated", at = @At("TAIL"))
    private void notifyFishBite(EntityDataAccessor<?> key, CallbackInfo ci) {
        // This fires on every synced update while the fish bites; the controller handles each
        // hook only once.
        if (!biting) {
            return;
        }
        // The cast goes through Object because the compiler types this as the mixin class, which
        // Mixin merges into FishingHook at runtime.
        FishingHook hook = (FishingHook) (Object) this;
        // The owner is passed instead of the local player because every tracked hook runs this
        // code, including other players' hooks.
        AutofishClient.onFishCatch(hook.getPlayerOwner(), hook);
    }
}
