// Stand-in for Minecraft's ClientPacketListener: what the client sends. Packets are recorded; commands and
// chat sent to the stand-in server are printed and recorded, not acted on.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class ClientPacketListener {
    public final List<Packet> sentPackets = new ArrayList<>();
    /** "command: /x" and "chat: text" lines, in the order sent. */
    public final List<String> sentToServer = new ArrayList<>();

    public void send(Packet packet) {
        sentPackets.add(packet);
    }

    public void sendCommand(String command) {
        sentToServer.add("command: /" + command);
        System.out.println("[server] " + sentToServer.get(sentToServer.size() - 1));
    }

    public void sendChat(String message) {
        sentToServer.add("chat: " + message);
        System.out.println("[server] " + sentToServer.get(sentToServer.size() - 1));
    }
}
