// Stand-in for Minecraft's ServerPlayer: name, position, motion and connection.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {

    public final ServerGamePacketListenerImpl f_8906_;
    public final String name;
    private final MinecraftServer server;
    private Vec3 position = new Vec3(0.5D, 64.0D, 0.5D);
    public Vec3 deltaMovement = Vec3.f_82478_;

    public ServerPlayer(MinecraftServer server, String name, ServerGamePacketListenerImpl connection) {
        this.server = server;
        this.name = name;
        this.f_8906_ = connection;
    }

    public MinecraftServer m_20194_() {
        return server;
    }

    /**
     * The id is derived from the name alone, so rejoining under a name keeps it; the game takes it
     * from the player's profile.
     */
    public UUID m_20148_() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public Vec3 m_20182_() {
        return position;
    }

    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public void m_6021_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        f_8906_.m_9829_(new ClientboundSoundPacket(sound, source, volume, pitch));
    }
}
