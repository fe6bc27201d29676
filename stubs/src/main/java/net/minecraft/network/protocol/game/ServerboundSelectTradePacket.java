// Stand-in for Minecraft's ServerboundSelectTradePacket: the selected merchant offer.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundSelectTradePacket(int item) implements Packet {
}
