// Stand-in for Forge's PacketDistributor: PLAYER sends through that player's connection.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(input);
    }

    public record PacketTarget(Supplier<?> player) {

        public void send(Packet<?> packet) {
            ((ServerPlayer) player.get()).f_8906_.m_9829_(packet);
        }
    }
}
