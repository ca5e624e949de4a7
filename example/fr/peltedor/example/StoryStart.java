// The start: does the host's part (Forge's loading on the client side, the game loop) on the
// stand-ins in stubs/, and prints what the players get. It is not part of the mod's jar.
package fr.peltedor.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import fr.peltedor.story.LonKraftStoryMod;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

public final class StoryStart {

    private StoryStart() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: StoryStart <world> <player> [<player>...]");
            System.exit(2);
        }
        // The game folder is run under the working directory, made absolute; the world lives in
        // run/saves/<world>.
        FMLPaths.GAMEDIR.set(Path.of("run").toAbsolutePath());
        Path world = FMLPaths.GAMEDIR.get().resolve("saves").resolve(args[0]);
        Files.createDirectories(world);
        // level.dat holds just the world name, and writeString replaces one left from an earlier
        // run.
        Files.writeString(world.resolve("level.dat"), args[0]);

        ModLoader.load(LonKraftStoryMod.class, Dist.CLIENT);
        Minecraft client = new Minecraft();
        IntegratedServer server = client.startIntegratedServer(world);
        // Only the first player joins through the client, so only channel payloads sent to him
        // reach it. The other players' consumers drop every packet, though the server still keeps
        // each one in sent.
        List<ServerPlayer> players = new ArrayList<>(List.of(client.connect(server, args[1])));
        for (int i = 2; i < args.length; i++) {
            players.add(server.login(args[i], packet -> { }));
        }
        List<KeyMapping> keys = client.f_91066_.movementKeys();

        // There is no tick limit: the loop ends only once the client's screen is a TitleScreen.
        for (int tick = 0; !(client.screen instanceof TitleScreen); tick++) {
            server.tick();
            for (ServerPlayer player : players) {
                for (Packet<?> packet : player.f_8906_.sent) {
                    // Every player gets each chat line: it is shown once, as the client gets it.
                    if (player == players.get(0) || !(packet instanceof ClientboundSystemChatPacket)) {
                        System.out.printf("[%5d] %s gets %s%n", tick, player.name,
                                packet instanceof ClientboundCustomPayloadPacket payload ? payload.channel().decode(payload) : packet);
                    }
                }
                // Clearing after printing shows each packet once, in the tick it was sent.
                player.f_8906_.sent.clear();
            }
            // All movement keys are pressed before each client tick, so the report shows whether
            // any key is still down after that tick.
            keys.forEach(key -> key.m_7249_(true));
            client.tick();
            // Reports come on ticks 0, 20, 40 and so on, and only when the frame holds draws.
            if (tick % 20 == 0 && !client.frame.drawn.isEmpty()) {
                System.out.printf("[%5d] drawn %s, keys down: %b%n", tick, client.frame.drawn,
                        keys.stream().anyMatch(KeyMapping::isDown));
            }
        }
        System.out.println("The client shows the title screen.");
        // Polls up to 100 times at 100 ms, ten seconds, for the world folder to go.
        for (int wait = 0; wait < 100 && Files.exists(world); wait++) {
            Thread.sleep(100);
        }
        System.out.println("saves/" + args[0] + (Files.exists(world) ? " is still there." : " is deleted."));
    }

}
