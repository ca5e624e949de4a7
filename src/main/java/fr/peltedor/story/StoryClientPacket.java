/*
 * The one server-to-client message: an action code, an integer value and a save id, built by the
 * three factories. encode and decode must use the same field order. handle queues the work and
 * runs ClientStoryState.handle only on the client dist.
 */
package fr.peltedor.story;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record StoryClientPacket(int action, int value, String saveId) {

    public static final int START_DOOM = 0;
    public static final int COUNTDOWN = 1;
    public static final int END_GAME = 2;

    public static StoryClientPacket startDoom() {
        // Actions other than END_GAME send an empty save id, because the encoder always writes the
        // string.
        return new StoryClientPacket(START_DOOM, 0, "");
    }

    public static StoryClientPacket countdown(int value) {
        return new StoryClientPacket(COUNTDOWN, value, "");
    }

    public static StoryClientPacket endGame(String saveId) {
        return new StoryClientPacket(END_GAME, 0, saveId);
    }

    static void encode(StoryClientPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.action);
        buffer.m_130130_(packet.value);
        // The save id is limited to 256 characters on both the write and the read side.
        buffer.m_130072_(packet.saveId, 256);
    }

    static StoryClientPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates constructor arguments left to right, so the reads follow the encode
        // order: action, value, save id.
        return new StoryClientPacket(buffer.m_130242_(), buffer.m_130242_(), buffer.m_130136_(256));
    }

    static void handle(StoryClientPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientStoryState.handle(packet)));
        // The packet is marked handled at once; the queued work runs later on the main thread.
        context.setPacketHandled(true);
    }
}
