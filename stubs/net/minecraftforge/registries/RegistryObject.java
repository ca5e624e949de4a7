// Stand-in for Forge's RegistryObject: holds its value once registered.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {

    private final ResourceLocation id;
    private Object value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Forge's get throws NullPointerException when the value is absent; this stub throws
        // IllegalStateException.
        if (value == null) {
            throw new IllegalStateException(id + " is not registered yet");
        }
        return (T) value;
    }

    void set(Object value) {
        this.value = value;
    }

    public ResourceLocation getId() {
        return id;
    }
}
