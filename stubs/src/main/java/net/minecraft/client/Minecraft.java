// Stand-in for Minecraft's client: the game loop (start tick events, the world, end tick events, then
// queued tasks), joining and leaving a world, and typed chat (client commands first, else the server).
package net.minecraft.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final Font font = new Font();
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private CommandDispatcher<FabricClientCommandSource> commands;
    private final FabricClientCommandSource commandSource = new FabricClientCommandSource() {
        @Override
        public void sendFeedback(Component message) {
            gui.chat(message);
        }

        @Override
        public void sendError(Component message) {
            gui.chat(Component.literal("[error] ").append(message));
        }
    };

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** As in single player: a screen that pauses the game pauses it. */
    public boolean isPaused() {
        return gui.screen() != null && gui.screen().isPauseScreen();
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void joinWorld(LocalPlayer player) {
        this.player = player;
        gameMode = new MultiPlayerGameMode(this);
        commands = new CommandDispatcher<>();
        // Passes null where Fabric API supplies a command build context, so a command registration
        // that reads registries from it gets null.
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, null);
        // The packet sender argument is null here, where Fabric API passes a real sender.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, null, this);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(getConnection(), this);
        gui.setScreen(null);
        player = null;
        gameMode = null;
    }

    public void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        if (player != null) {
            player.level().tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        for (int i = tasks.size(); i > 0; i--) {
            tasks.poll().run();
        }
    }

    /** A line starting with "/" runs as a client command when one matches; anything else goes to the server. */
    public void handleChatInput(String line) {
        if (line.startsWith("/")) {
            try {
                commands.execute(line.substring(1), commandSource);
                return;
            } catch (CommandSyntaxException e) {
                getConnection().sendCommand(line.substring(1));
                return;
            }
        }
        getConnection().sendChat(line);
    }
}
