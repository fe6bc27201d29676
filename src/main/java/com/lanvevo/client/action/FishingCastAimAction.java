/*
 * Turns the player to the nearest of the four cardinal yaws at a fixed pitch of 20 degrees,
 * updates head and body rotation to match, and sends the new rotation to the server.
 */
package com.lanvevo.client.action;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.util.Mth;

public final class FishingCastAimAction {
    private static final float CARDINAL_STEP_DEGREES = 90.0f;
    private static final float SHORT_CAST_PITCH = 20.0f;

    private FishingCastAimAction() {
    }

    public static void aimShortCardinalCast(LocalPlayer player) {
        float yaw = nearestCardinalYaw(player.getYRot());
        player.setYRot(yaw);
        player.setXRot(SHORT_CAST_PITCH);
        player.setYHeadRot(yaw);
        player.setYBodyRot(yaw);
        player.connection.send(new ServerboundMovePlayerPacket.Rot(
                yaw,
                SHORT_CAST_PITCH,
                player.onGround(),
                player.horizontalCollision
        ));
    }

    public static float nearestCardinalYaw(float yaw) {
        // Rounds to the nearest multiple of 90 and wraps it into -180 to 180; for example, 130
        // gives 1.44 → 1 → 90, and 225 gives 2.5 → 3 → 270 → -90.
        return Mth.wrapDegrees(Math.round(yaw / CARDINAL_STEP_DEGREES) * CARDINAL_STEP_DEGREES);
    }
}
