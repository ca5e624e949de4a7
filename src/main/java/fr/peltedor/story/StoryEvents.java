/*
 * Runs the server-side story timeline stored in StorySavedData. The first login starts a timed
 * exploration, which becomes an alarm with a siren, then a doom phase that prints DOOM_LINES one
 * at a time, then a three-step countdown. At the end each player gets an end-game packet naming
 * the save folder. Entering PROJECT_X_SAFE_DIMENSION during exploration or alarm ends the timeline
 * as SAFE instead. The server tick advances phases only while players are online, the player tick
 * pins players in place during DOOM and COUNTDOWN, and login replays the current phase for players
 * who join late.
 */
package fr.peltedor.story;

import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = LonKraftStoryMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class StoryEvents {

    private static final ResourceLocation PROJECT_X_SAFE_DIMENSION = new ResourceLocation("lonkraft_projectx", "new_earth_v4");

    /**
     * Holds each player's anchor position while they are frozen. It is cleared on phase changes so
     * anchors are captured again, and an entry is removed once its player's phase no longer
     * freezes.
     */
    private static final Map<UUID, Vec3> FROZEN_POSITIONS = new ConcurrentHashMap<>();

    /**
     * Shown in this order, one every 40 ticks; the last line is printed in red.
     */
    private static final String[] DOOM_LINES = {
            "Bon.",
            "J'en déduis que vous n'avez pas compris qu'il y avait un danger ?",
            "Je pensais que les alarmes étaient assez bruyantes...",
            "Il faut croire que non.",
            "À titre indicatif, vous avez été atomisé par une bombe H russe.",
            "Personne ne sera là à votre enterrement.",
            "Non pas que vous n'ayez pas d'amis, mais ils sont tous morts.",
            "Et vous n'avez plus vraiment de corps à enterrer, à vrai dire.",
            "Mais attendez ???",
            "Je parle à un mort, là ??",
            "Donc je suis ???"
    };

    private StoryEvents() {
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        StorySavedData data = StorySavedData.get(server);
        // startExploration returns true only from IDLE, so only the first login on a fresh
        // timeline broadcasts. Later logins during exploration get nothing.
        if (data.startExploration()) {
            broadcastStory(server, "Vous avez 15 minutes pour explorer les lieux avant un événement.", ChatFormatting.GREEN);
        } else if (data.phase() == StorySavedData.Phase.ALARM) {
            // A player joining during the alarm gets the siren again, starting from the beginning.
            player.m_6330_(ModSounds.NUCLEAR_SIREN.get(), SoundSource.MASTER, 1.0F, 1.0F);
        } else if (data.phase() == StorySavedData.Phase.DOOM) {
            StoryNetwork.send(player, StoryClientPacket.startDoom());
        } else if (data.phase() == StorySavedData.Phase.COUNTDOWN) {
            // startDoom goes first so the client overlay is active before the countdown number
            // arrives.
            StoryNetwork.send(player, StoryClientPacket.startDoom());
            StoryNetwork.send(player, StoryClientPacket.countdown(data.countdown()));
        }
    }

    @SubscribeEvent
    public static void onDimensionChanged(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Only the exact dimension id counts.
        if (!PROJECT_X_SAFE_DIMENSION.equals(event.getTo().m_135782_())) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        StorySavedData data = StorySavedData.get(server);
        // SAFE can be reached only before doom. Once DOOM has started, entering the dimension
        // changes nothing.
        if (data.phase() == StorySavedData.Phase.EXPLORATION || data.phase() == StorySavedData.Phase.ALARM) {
            // Read before markSafe, which overwrites the phase.
            boolean alarmWasRunning = data.phase() == StorySavedData.Phase.ALARM;
            data.markSafe();
            FROZEN_POSITIONS.clear();
            if (alarmWasRunning) {
                stopSiren(server);
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = event.getServer();
        // With nobody online the timeline does not advance, so every timer pauses.
        if (server.m_6846_().m_11314_().isEmpty()) {
            return;
        }
        StorySavedData data = StorySavedData.get(server);
        switch (data.phase()) {
            case EXPLORATION -> tickExploration(server, data);
            case ALARM -> tickAlarm(server, data);
            case DOOM -> tickDoom(server, data);
            case COUNTDOWN -> tickCountdown(server, data);
            default -> {
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        StorySavedData.Phase phase = StorySavedData.get(server).phase();
        if (phase != StorySavedData.Phase.DOOM && phase != StorySavedData.Phase.COUNTDOWN) {
            FROZEN_POSITIONS.remove(player.m_20148_());
            return;
        }
        // The first frozen tick stores the current position; later ticks compare against it.
        Vec3 frozen = FROZEN_POSITIONS.computeIfAbsent(player.m_20148_(), ignored -> player.m_20182_());
        player.m_20256_(Vec3.f_82478_);
        // If the player has moved more than the 0.0001 tolerance from the anchor, m_6021_ puts
        // them back on it.
        if (player.m_20182_().m_82557_(frozen) > 0.0001D) {
            player.m_6021_(frozen.f_82479_, frozen.f_82480_, frozen.f_82481_);
        }
    }

    private static void tickExploration(MinecraftServer server, StorySavedData data) {
        // tickTimer returns true when the 18,000-tick exploration runs out, which is 15 minutes at
        // 20 ticks per second and matches the login message.
        if (!data.tickTimer()) {
            return;
        }
        data.startAlarm();
        broadcastStory(
                server,
                "Missiles nucléaires sur votre position dans 2 minutes. Rejoignez au plus vite votre bunker civil le plus proche et fermez la porte.",
                ChatFormatting.RED);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_6330_(ModSounds.NUCLEAR_SIREN.get(), SoundSource.MASTER, 1.0F, 1.0F);
        }
    }

    private static void tickAlarm(MinecraftServer server, StorySavedData data) {
        if (!data.tickTimer()) {
            return;
        }
        // The siren is stopped before the explosion sound plays.
        stopSiren(server);
        data.startDoom();
        // Clearing the map makes each player's anchor the position they hold when doom begins.
        FROZEN_POSITIONS.clear();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_6330_(ModSounds.NUCLEAR_EXPLOSION.get(), SoundSource.MASTER, 1.2F, 1.0F);
            StoryNetwork.send(player, StoryClientPacket.startDoom());
        }
    }

    private static void tickDoom(MinecraftServer server, StorySavedData data) {
        // startDoom sets the delay to 40, so the first line appears about two seconds after the
        // explosion.
        if (!data.tickNarrativeDelay()) {
            return;
        }
        int index = data.narrativeIndex();
        // Covers loaded data whose index is already past the end.
        if (index >= DOOM_LINES.length) {
            beginFinalCountdown(server, data);
            return;
        }
        // With 11 lines, only index 10 is red.
        ChatFormatting color = index == DOOM_LINES.length - 1 ? ChatFormatting.RED : ChatFormatting.WHITE;
        broadcastStory(server, DOOM_LINES[index], color);
        data.advanceNarrative();
        // After the last line the countdown starts at once, with no further delay.
        if (data.narrativeIndex() >= DOOM_LINES.length) {
            beginFinalCountdown(server, data);
        } else {
            data.resetNarrativeDelay();
        }
    }

    private static void beginFinalCountdown(MinecraftServer server, StorySavedData data) {
        data.startCountdown();
        // 3 is sent now. tickCountdown then sends 2 after 20 ticks and 1 after 40, and ends the
        // game at 60.
        sendCountdown(server, 3);
    }

    private static void tickCountdown(MinecraftServer server, StorySavedData data) {
        if (!data.tickCountdownSecond()) {
            return;
        }
        if (data.countdown() > 0) {
            sendCountdown(server, data.countdown());
            return;
        }

        // No tick handler runs for FINISHED, so the timeline stops here.
        data.markFinished();
        FROZEN_POSITIONS.clear();
        // An empty id reaches the client as a blank save id, which it rejects, so no folder is
        // deleted.
        String saveId = currentSaveId(server);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            StoryNetwork.send(player, StoryClientPacket.endGame(saveId));
        }
    }

    private static void sendCountdown(MinecraftServer server, int value) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            StoryNetwork.send(player, StoryClientPacket.countdown(value));
        }
    }

    private static void stopSiren(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // Stops the siren by its sound id on the MASTER source for each online player.
            player.f_8906_.m_9829_(new ClientboundStopSoundPacket(ModSounds.NUCLEAR_SIREN.getId(), SoundSource.MASTER));
        }
    }

    private static void broadcastStory(MinecraftServer server, String message, ChatFormatting color) {
        // Each story message starts with the "<histoire> " prefix and takes a single colour.
        Component line = Component.m_237113_("<histoire> " + message).m_130940_(color);
        server.m_6846_().m_240416_(line, false);
    }

    private static String currentSaveId(MinecraftServer server) {
        try {
            // The last element of this normalized path is the folder name that the client looks up
            // under saves.
            Path root = server.m_129843_(LevelResource.f_78182_).toAbsolutePath().normalize();
            Path fileName = root.getFileName();
            return fileName == null ? "" : fileName.toString();
        } catch (RuntimeException ignored) {
            return "";
        }
    }
}
