/*
 * Owns the mod's only SimpleChannel, with one message registered at discriminator 0, and sends
 * packets to a single player. Both version checks accept only PROTOCOL "1", so a peer with any
 * other value fails the channel check. register must run before the first send.
 */
package fr.peltedor.story;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class StoryNetwork {

    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(LonKraftStoryMod.MODID, "main"),
            () -> PROTOCOL,
            version -> PROTOCOL.equals(version),
            version -> PROTOCOL.equals(version));

    private StoryNetwork() {
    }

    public static void register() {
        CHANNEL.registerMessage(
                0,
                StoryClientPacket.class,
                StoryClientPacket::encode,
                StoryClientPacket::decode,
                StoryClientPacket::handle);
    }

    public static void send(ServerPlayer player, StoryClientPacket packet) {
        // The target supplier returns the given player, so each call reaches exactly that one
        // connection.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
