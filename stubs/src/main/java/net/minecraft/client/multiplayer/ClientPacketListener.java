// Stand-in for Minecraft's ClientPacketListener: what the client sends. Packets are recorded; commands and
// chat sent to the stand-in server are printed and recorded, not acted on.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class ClientPacketListener {
    public final List<Packet> sentPackets = new ArrayList<>();
    /** Commands with their slash, and chat lines, in the order sent. */
    public final List<String> sentToServer = new ArrayList<>();

    public void send(Packet packet) {
        sentPackets.add(packet);
    }

    public void sendCommand(String command) {
        sentToServer.add("/" + command);
        System.out.println("[server] command: /" + command);
    }

    public void sendChat(String message) {
        sentToServer.add(message);
        System.out.println("[server] chat: " + message);
    }
}
