// Stand-in for Minecraft's client: keys, screen, hosted server; a tick runs queued work, then the
// client tick and the overlay render.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.NetworkEvent;

public class Minecraft implements Executor {

    private static Minecraft instance;

    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public Screen screen;
    public GuiGraphics frame;
    private IntegratedServer server;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public IntegratedServer m_91092_() {
        return server;
    }

    public IntegratedServer startIntegratedServer(Path worldFolder) {
        server = new IntegratedServer(worldFolder);
        return server;
    }

    public ServerPlayer connect(MinecraftServer target, String name) {
        return target.login(name, packet -> {
            if (packet instanceof ClientboundCustomPayloadPacket payload) {
                payload.channel().receive(payload, new NetworkEvent.Context(this));
            }
        });
    }

    public void m_91320_(Screen next) {
        if (server != null) {
            server.stop();
        }
        server = null;
        screen = next;
    }

    @Override
    public void execute(Runnable task) {
        // Work always waits for the next tick here; the game's client runs it at once when called
        // on its own thread.
        tasks.add(task);
    }

    public void tick() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // The overlay event fires once per client tick here; the game fires it while rendering
        // each frame.
        frame = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(frame));
    }
}
