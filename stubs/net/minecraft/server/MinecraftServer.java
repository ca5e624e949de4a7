// Stand-in for Minecraft's server: world folder, players, overworld data, and the tick events.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {

    private final Path worldFolder;
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        this.overworld = new ServerLevel(new DimensionDataStorage(worldFolder.resolve("data")));
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public Path m_129843_(LevelResource resource) {
        return worldFolder.resolve(resource.getId());
    }

    public ServerPlayer login(String name, Consumer<Packet<?>> client) {
        ServerPlayer player = new ServerPlayer(this, name, new ServerGamePacketListenerImpl(client));
        playerList.m_11314_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /**
     * Stopping only saves the overworld's dirty data and empties the list; the game also saves
     * levels and players and disconnects them.
     */
    public void stop() {
        overworld.m_8895_().save();
        playerList.m_11314_().clear();
    }
}
