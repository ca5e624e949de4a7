/*
 * Keeps the client side of the doom sequence in three static fields shared by every handler here.
 * handle switches them from packets, the client tick handler counts fade ticks while doom is on,
 * and the overlay handler draws a red screen that darkens over time with the current countdown
 * number. The END_GAME action goes to ClientWorldDeletion, which calls clear before leaving for
 * the title screen.
 */
package fr.peltedor.story;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = LonKraftStoryMod.MODID,
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientStoryState {

    /**
     * Set by startDoom and reset only by clear, so the effect lasts until the game ends.
     */
    private static boolean doomActive;
    /**
     * Counts ticks since doom began and drives the fade in onRenderOverlay.
     */
    private static int fadeTicks;
    /**
     * The number shown on screen; 0 hides it.
     */
    private static int countdown;

    private ClientStoryState() {
    }

    // Called on the client thread through DistExecutor after packet enqueue.
    public static void handle(StoryClientPacket packet) {
        switch (packet.action()) {
            case StoryClientPacket.START_DOOM -> startDoom();
            case StoryClientPacket.COUNTDOWN -> countdown = packet.value();
            case StoryClientPacket.END_GAME -> ClientWorldDeletion.finishAndDelete(packet.saveId());
            default -> {
                // Ignore malformed actions from a faulty peer.
            }
        }
    }

    private static void startDoom() {
        doomActive = true;
        fadeTicks = 0;
        countdown = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase, and only while doom is active.
        if (event.phase != TickEvent.Phase.END || !doomActive) {
            return;
        }
        fadeTicks++;
        Minecraft minecraft = Minecraft.m_91087_();
        // The seven m_7249_(false) calls repeat every tick, so they are reapplied for as long as
        // doom lasts.
        minecraft.f_91066_.f_92085_.m_7249_(false);
        minecraft.f_91066_.f_92087_.m_7249_(false);
        minecraft.f_91066_.f_92086_.m_7249_(false);
        minecraft.f_91066_.f_92088_.m_7249_(false);
        minecraft.f_91066_.f_92089_.m_7249_(false);
        minecraft.f_91066_.f_92090_.m_7249_(false);
        minecraft.f_91066_.f_92091_.m_7249_(false);
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!doomActive) {
            return;
        }
        GuiGraphics gui = event.getGuiGraphics();
        // The fade takes 40 ticks: at fadeTicks 20 the progress is 0.5, which gives alpha 116.
        // From tick 40 on it stays at 1.0, which gives alpha 232.
        float progress = Math.min(1.0F, fadeTicks / 40.0F);
        int alpha = Math.min(232, Math.max(0, (int) (232.0F * progress)));
        // Alpha goes in the top byte over the fixed red 0x900000. For example, alpha 116 gives
        // 0x74900000.
        int color = (alpha << 24) | 0x900000;
        RenderSystem.enableBlend();
        gui.m_280509_(0, 0, gui.m_280182_(), gui.m_280206_(), color);
        RenderSystem.disableBlend();
        // The number sits at the screen centre, 4 pixels up.
        if (countdown > 0) {
            Minecraft minecraft = Minecraft.m_91087_();
            gui.m_280137_(
                    minecraft.f_91062_,
                    Integer.toString(countdown),
                    gui.m_280182_() / 2,
                    gui.m_280206_() / 2 - 4,
                    0xFFFFFFFF);
        }
    }

    /**
     * Resets all three fields so the overlay and tick handlers stop at once.
     */
    static void clear() {
        doomActive = false;
        fadeTicks = 0;
        countdown = 0;
    }
}
