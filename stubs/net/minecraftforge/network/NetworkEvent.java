// Stand-in for Forge's NetworkEvent.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class NetworkEvent {

    /**
     * Unlike Forge's Context, this one offers no sender or direction.
     */
    public static class Context {

        private final Executor mainThread;
        private boolean packetHandled;

        public Context(Executor mainThread) {
            this.mainThread = mainThread;
        }

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            return CompletableFuture.runAsync(work, mainThread);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
