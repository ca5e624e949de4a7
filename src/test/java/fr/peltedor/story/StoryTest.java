/*
 * Runs the story mod in JUnit on the stub client and servers. Each test gets a new temporary game
 * folder with a Bunker save, loads the mod for the client side and starts the client's integrated
 * server, and ClientStoryState is cleared afterwards. tick moves server and client on together.
 * drain turns what a player was sent into text, decoding channel payloads and clearing the list,
 * so each check sees only what came since the last drain. The timeline checked here runs from the
 * alarm at tick 18000 and doom at 20400 to the end at 20900.
 */
package fr.peltedor.story;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StoryTest {

    /**
     * A fill over the whole 427 by 240 stub frame; the tests append the colour's eight hex digits.
     */
    static final String WASH = "fill 0,0 to 427,240 #";
    static final String NEW_EARTH = "lonkraft_projectx:new_earth_v4";

    @TempDir
    Path game;
    Path world;
    Minecraft client;
    MinecraftServer server;

    @BeforeEach
    void load() throws Exception {
        FMLPaths.GAMEDIR.set(game);
        world = Files.createDirectories(game.resolve("saves/Bunker"));
        ModLoader.load(LonKraftStoryMod.class, Dist.CLIENT);
        client = new Minecraft();
        server = client.startIntegratedServer(world);
    }

    @AfterEach
    void clearClient() {
        ClientStoryState.clear();
    }

    @Test
    void loadsOnEachSide() throws Exception {
        // Whitespace is stripped. Each registered sound must be listed under its path with its own
        // id as the one entry, must have its .ogg file and must resolve from the registry.
        String sounds = read("/assets/lonkraft_story/sounds.json").replaceAll("\\s", "");
        for (RegistryObject<?> sound : ModSounds.SOUNDS.getEntries()) {
            String path = sound.getId().path();
            assertTrue(sounds.contains("\"" + path + "\":{\"sounds\":[\"" + sound.getId() + "\"]"));
            assertNotNull(getClass().getResource("/assets/lonkraft_story/sounds/" + path + ".ogg"));
            assertNotNull(sound.get());
        }
        assertTrue(read("/META-INF/mods.toml").contains("modId=\"" + LonKraftStoryMod.MODID + "\""));
        StoryNetwork.send(client.connect(server, "Alice"), StoryClientPacket.startDoom());
        tick(1);
        assertTrue(client.frame.drawn.get(0).startsWith(WASH));

        // Once the mod is loaded again for a dedicated server, the client neither draws nor lets
        // go of the held keys, yet a fresh server still greets a joining player.
        ModLoader.load(LonKraftStoryMod.class, Dist.DEDICATED_SERVER);
        tick(1);
        assertTrue(client.frame.drawn.isEmpty() && client.f_91066_.movementKeys().get(0).isDown());
        server = new MinecraftServer(game.resolve("other"));
        assertTrue(drain(join("Bob")).contains("GREEN <histoire> Vous avez"));
    }

    @Test
    void playsTheStoryThrough() throws Exception {
        ServerPlayer alice = client.connect(server, "Alice");
        ServerPlayer bob = join("Bob");
        assertTrue(drain(alice).contains("GREEN <histoire> Vous avez"));
        tick(17999);
        assertEquals("[]", drain(bob));
        tick(1);
        assertTrue(drain(bob).matches("(?s).*RED <histoire> Missiles.*nuclear_siren.*"));
        // Alice was not drained since tick 18000, so this match spans the alarm chat and then, at
        // 20400, the siren stop, the explosion at volume 1.2 and the doom packet; the keys held
        // before the client tick are up again.
        tick(2400);
        assertTrue(drain(alice).matches(".*Missiles.*StopSound.*siren.*explosion.*volume=1.2.*action=0, .*"));
        assertTrue(client.f_91066_.movementKeys().stream().noneMatch(KeyMapping::isDown));
        tick(19);
        assertEquals(List.of(WASH + "74900000"), client.frame.drawn);
        for (int line = 0; line < 11; line++) {
            tick(line == 0 ? 20 : 39);
            assertFalse(drain(alice).contains("histoire"));
            tick(1);
            assertTrue(drain(alice).contains((line < 10 ? "WHITE" : "RED") + " <histoire>"));
        }
        // Countdown 3 shows from 20840, 2 from 20860 and 1 from 20880; at 20900 Bob has the end
        // packet naming the save.
        for (int number = 3; number > 0; number--) {
            assertEquals(List.of(WASH + "e8900000", "text " + number + " centred at 213,116 #ffffffff"), client.frame.drawn);
            tick(20);
        }
        assertTrue(drain(bob).endsWith("saveId=Bunker]]"));
        assertInstanceOf(TitleScreen.class, client.screen);
        assertTrue(client.frame.drawn.isEmpty());
        // The folder need not be gone when the tick returns, so it is polled for up to 100 times
        // 50 ms, five seconds.
        for (int wait = 0; wait < 100 && Files.exists(world); wait++) {
            Thread.sleep(50);
        }
        assertFalse(Files.exists(world));
    }

    @Test
    void onlyTheHostDeletesAndOnlyAPlainSaveName() throws Exception {
        Path kept = Files.createDirectories(world.resolve("kept"));
        // The ids are blank, absolute, nested and dot names. Each one still sends the client to
        // the title screen, while kept, inside the save, must survive to the end.
        for (String id : List.of(" ", world.toString(), "Bunker/kept", ".", "..")) {
            StoryNetwork.send(client.connect(client.startIntegratedServer(world), "Alice"), StoryClientPacket.endGame(id));
            tick(1);
            assertInstanceOf(TitleScreen.class, client.screen);
        }
        // This server was not started by the client, so even the plain name Bunker must not delete
        // the save; the 300 ms give a deletion time to show.
        StoryNetwork.send(client.connect(new MinecraftServer(world), "Alice"), StoryClientPacket.endGame("Bunker"));
        tick(1);
        Thread.sleep(300);
        assertTrue(Files.exists(kept));
    }

    @Test
    void newEarthSavesEveryone() {
        ServerPlayer bob = join("Bob");
        drain(bob);
        // With Bob on New Earth from the start, nothing comes through tick 21000, past both the
        // alarm and doom.
        enter(bob, NEW_EARTH);
        tick(21000);
        assertEquals("[]", drain(bob));

        server = new MinecraftServer(game.resolve("other"));
        bob = join("Bob");
        enter(bob, "minecraft:the_nether");
        tick(18000);
        // Reaching New Earth during the alarm sends Bob the siren stop at once, and nothing more
        // comes through tick 21000.
        enter(bob, NEW_EARTH);
        assertTrue(drain(bob).matches(".*Missiles.*StopSoundPacket\\[name=lonkraft_story:nuclear_siren, source=MASTER]]"));
        tick(3000);
        assertEquals("[]", drain(bob));
    }

    @Test
    void freezesPlayersInDoomAndCountdownEvenOnNewEarth() {
        ServerPlayer bob = join("Bob");
        tick(20401);
        enter(bob, NEW_EARTH);
        bob.m_6021_(0.55, 64, 0.5);
        bob.m_20256_(new Vec3(1, 0, 0));
        tick(1);
        // An offset of 0.05 is pulled back to 0.5 with motion zeroed; the next tick shows an
        // offset of 0.005 is left alone.
        assertEquals(0.5, bob.m_20182_().f_82479_);
        assertSame(Vec3.f_82478_, bob.deltaMovement);
        bob.m_6021_(0.505, 64, 0.5);
        tick(1);
        assertEquals(0.505, bob.m_20182_().f_82479_);
        tick(500);
        // By tick 20903 the end at 20900 is past, so the move stays.
        bob.m_6021_(5, 64, 5);
        tick(1);
        assertEquals(5, bob.m_20182_().f_82479_);
    }

    @Test
    void rejoiningPlayersCatchUp() {
        join("Alice");
        tick(18000);
        assertTrue(drain(join("Bob")).contains("nuclear_siren"));
        tick(2400);
        // At 20400 a joining player gets only the doom packet, while Bob, joining during the
        // alarm, got the siren.
        assertEquals("[StoryClientPacket[action=0, value=0, saveId=]]", drain(join("Carol")));
        tick(460);
        // An unknown action leaves the client's state as it was.
        StoryNetwork.send(client.connect(server, "Dave"), new StoryClientPacket(7, 5, "Bunker"));
        tick(1);
        assertEquals(List.of(WASH + "05900000", "text 2 centred at 213,116 #ffffffff"), client.frame.drawn);
    }

    @Test
    void pausesWhileNobodyIsOnline() {
        join("Bob");
        tick(17000);
        // Clearing the list takes Bob offline with no logout event. Those 5000 ticks do not count,
        // because the alarm comes 1000 ticks after he rejoins: 17000 + 1000 = 18000.
        server.m_6846_().m_11314_().clear();
        tick(5000);
        assertAlarmIn1000Ticks(join("Bob"));
    }

    @Test
    void comesBackAfterARestartAndFromAnUnknownPhaseAtIdle() {
        join("Bob");
        tick(17000);
        // stop writes dirty saved data to the world's data folder, and the new server on that
        // world reads it back, so the count resumes at 17000.
        server.stop();
        server = new MinecraftServer(world);
        assertAlarmIn1000Ticks(join("Bob"));
        CompoundTag unknown = new CompoundTag();
        unknown.m_128359_("Phase", "LOST");
        assertEquals(StorySavedData.Phase.IDLE, StorySavedData.load(unknown).phase());
    }

    @Test
    void packetsRoundTripThroughTheChannel() {
        ServerPlayer bob = join("Bob");
        for (StoryClientPacket packet : List.of(StoryClientPacket.startDoom(), StoryClientPacket.countdown(3),
                StoryClientPacket.endGame("b".repeat(256)))) {
            bob.f_8906_.sent.clear();
            StoryNetwork.send(bob, packet);
            ClientboundCustomPayloadPacket payload = (ClientboundCustomPayloadPacket) bob.f_8906_.sent.get(0);
            assertEquals("lonkraft_story:main", payload.channel().name.toString());
            assertEquals(0, payload.data()[0]);
            assertEquals(packet, payload.channel().decode(payload));
        }
    }

    String read(String resource) throws Exception {
        return new String(getClass().getResourceAsStream(resource).readAllBytes());
    }

    ServerPlayer join(String name) {
        // Its consumer drops every packet, so no client reacts, though each packet is still kept
        // in sent for drain.
        return server.login(name, packet -> { });
    }

    /** As the start does: the server's tick, then the client's with the movement keys held down. */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            client.f_91066_.movementKeys().forEach(key -> key.m_7249_(true));
            client.tick();
        }
    }

    static void enter(ServerPlayer player, String dimension) {
        // Splits namespace:path at colons; an id without one throws
        // ArrayIndexOutOfBoundsException.
        String[] id = dimension.split(":");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player,
                new ResourceKey<>(new ResourceLocation(id[0], id[1]))));
    }

    static String drain(ServerPlayer player) {
        String sent = player.f_8906_.sent.stream().map(packet -> packet instanceof ClientboundCustomPayloadPacket payload
                ? payload.channel().decode(payload) : packet).toList().toString();
        player.f_8906_.sent.clear();
        return sent;
    }

    void assertAlarmIn1000Ticks(ServerPlayer player) {
        tick(999);
        assertEquals("[]", drain(player));
        tick(1);
        assertTrue(drain(player).contains("RED <histoire> Missiles"));
    }
}
