// Stand-in for Forge's NetworkRegistry; both ends are this one program, so versions always match.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {

    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        // The version and both predicates are ignored here; Forge checks them when a connection is
        // made.
        return new SimpleChannel(name);
    }
}
