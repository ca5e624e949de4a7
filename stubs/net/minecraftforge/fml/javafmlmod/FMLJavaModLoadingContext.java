// Stand-in for Forge's FMLJavaModLoadingContext: ModLoader sets the mod bus before building the mod.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public record FMLJavaModLoadingContext(IEventBus getModEventBus) {

    public static FMLJavaModLoadingContext current;

    public static FMLJavaModLoadingContext get() {
        return current;
    }
}
