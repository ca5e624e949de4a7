// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; it keeps what was
// sent and hands each packet to the player's client.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {

    public final List<Packet<?>> sent = new ArrayList<>();
    private final Consumer<Packet<?>> client;

    public ServerGamePacketListenerImpl(Consumer<Packet<?>> client) {
        this.client = client;
    }

    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
        client.accept(packet);
    }
}
