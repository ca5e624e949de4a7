// Stand-in for Forge's PlayerEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PlayerEvent {

    private final Player player;

    public PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {

        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }

    /**
     * Forge's version also reports the dimension left, through getFrom; this stub keeps only the
     * destination.
     */
    public static class PlayerChangedDimensionEvent extends PlayerEvent {

        private final ResourceKey<Level> to;

        public PlayerChangedDimensionEvent(Player player, ResourceKey<Level> to) {
            super(player);
            this.to = to;
        }

        public ResourceKey<Level> getTo() {
            return to;
        }
    }
}
