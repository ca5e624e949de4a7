// Stand-in for Minecraft's ClientboundCustomPayloadPacket: a mod channel's message bytes.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraftforge.network.simple.SimpleChannel;

public record ClientboundCustomPayloadPacket(SimpleChannel channel, byte[] data) implements Packet<Object> {
}
