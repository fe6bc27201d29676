// Stand-in for Minecraft's ServerboundMovePlayerPacket: the rotation-only form.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public final class ServerboundMovePlayerPacket {
    private ServerboundMovePlayerPacket() {
    }

    public record Rot(float yRot, float xRot, boolean onGround, boolean horizontalCollision) implements Packet {
    }
}
