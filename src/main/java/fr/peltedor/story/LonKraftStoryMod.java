/*
 * Mod entry point. Its constructor attaches the sound register to the mod event bus and registers
 * the story packet on the network channel.
 */
package fr.peltedor.story;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(LonKraftStoryMod.MODID)
public final class LonKraftStoryMod {

    public static final String MODID = "lonkraft_story";

    public LonKraftStoryMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModSounds.SOUNDS.register(modBus);
        StoryNetwork.register();
    }
}
