// Stand-in for Forge's MinecraftForge: the game's event bus, made afresh by each ModLoader.load.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {

    /**
     * Not final here, unlike Forge's, so each load can replace it.
     */
    public static IEventBus EVENT_BUS = new IEventBus();

    private MinecraftForge() {
    }
}
