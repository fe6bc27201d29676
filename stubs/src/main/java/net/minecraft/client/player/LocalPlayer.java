// Stand-in for Minecraft's LocalPlayer: the player of this client, with its connection.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;

    public LocalPlayer(Level level, Vec3 position, ClientPacketListener connection) {
        super(level, position);
        this.connection = connection;
    }

    public void sendSystemMessage(Component message) {
        Minecraft.getInstance().gui.chat(message);
    }

    @Override
    public void closeContainer() {
        // No close packet is sent here, unlike Minecraft's LocalPlayer.
        super.closeContainer();
        Minecraft.getInstance().gui.setScreen(null);
    }
}
