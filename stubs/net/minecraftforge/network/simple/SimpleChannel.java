// Stand-in for Forge's SimpleChannel: a message travels as its index and its encoded bytes.
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {

    public final ResourceLocation name;
    private final Map<Integer, IndexedMessageCodec.MessageHandler<?>> messages = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> IndexedMessageCodec.MessageHandler<M> registerMessage(int index, Class<M> type,
            BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        IndexedMessageCodec.MessageHandler<M> message =
                new IndexedMessageCodec.MessageHandler<>(index, type, encoder, decoder, handler);
        messages.put(index, message);
        return message;
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        IndexedMessageCodec.MessageHandler<Object> codec = messageOf(message);
        // The index is written as a VarInt here, while Forge writes it as a single unsigned byte.
        codec.encoder().accept(message, buffer.m_130130_(codec.index()));
        target.send(new ClientboundCustomPayloadPacket(this, buffer.toByteArray()));
    }

    public Object decode(ClientboundCustomPayloadPacket payload) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.wrappedBuffer(payload.data()));
        return messages.get(buffer.m_130242_()).decoder().apply(buffer);
    }

    public void receive(ClientboundCustomPayloadPacket payload, NetworkEvent.Context context) {
        Object message = decode(payload);
        // The handler is found by the decoded message's class, not by the index just read; Forge
        // dispatches on the index.
        messageOf(message).handler().accept(message, () -> context);
    }

    @SuppressWarnings("unchecked")
    private IndexedMessageCodec.MessageHandler<Object> messageOf(Object message) {
        return (IndexedMessageCodec.MessageHandler<Object>) messages.values().stream()
                .filter(m -> m.type() == message.getClass()).findFirst().orElseThrow();
    }
}
