// Stand-in for Minecraft's DimensionDataStorage: SavedData by name, in <name>.dat when saved.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {

    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path folder;

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            // Files hold Java-serialized tags, not the game's compressed NBT.
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(folder.resolve(key + ".dat")))) {
                return load.apply((CompoundTag) in.readObject());
            } catch (NoSuchFileException e) {
                return create.get();
            } catch (IOException | ClassNotFoundException e) {
                // A file that fails to load throws here; the game logs the error and makes fresh
                // data.
                throw new IllegalStateException(e);
            }
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(
                        Files.createDirectories(folder).resolve(name + ".dat")))) {
                    out.writeObject(data.m_7176_(new CompoundTag()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                data.setDirty(false);
            }
        });
    }
}
