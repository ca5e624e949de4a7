/*
 * Ends the story on the client. It resets ClientStoryState and shows a TitleScreen. Only when
 * m_91092_() is non-null, it also deletes the save folder named by the packet, on a background
 * thread. The name must point at a folder directly inside the game directory's saves folder, or
 * nothing is deleted.
 */
package fr.peltedor.story;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.fml.loading.FMLPaths;

public final class ClientWorldDeletion {

    private ClientWorldDeletion() {
    }

    public static void finishAndDelete(String saveId) {
        Minecraft minecraft = Minecraft.m_91087_();
        boolean localHost = minecraft.m_91092_() != null;
        // The path is checked before the screen changes. A null result means nothing is deleted.
        Path target = localHost ? validatedSavePath(saveId) : null;

        ClientStoryState.clear();
        minecraft.m_91320_(new TitleScreen());

        if (target != null) {
            // runAsync uses the common pool, so the client thread does not wait for the files.
            CompletableFuture.runAsync(() -> deleteRecursively(target));
        }
    }

    private static Path validatedSavePath(String saveId) {
        if (saveId == null || saveId.isBlank()) {
            return null;
        }
        final Path name;
        try {
            name = Path.of(saveId);
        } catch (RuntimeException invalidPath) {
            return null;
        }
        // Rejects absolute paths, multi-part names such as "a/b", and any string that Path
        // rewrites. "world" passes.
        if (name.isAbsolute() || name.getNameCount() != 1 || !name.toString().equals(saveId)) {
            return null;
        }
        Path saves = FMLPaths.GAMEDIR.get().resolve("saves").toAbsolutePath().normalize();
        Path target = saves.resolve(name).normalize();
        // After normalizing, the parent must be saves itself. ".." passes the name check but
        // resolves to the game directory, so it is rejected here.
        if (!saves.equals(target.getParent())) {
            return null;
        }
        return target;
    }

    private static void deleteRecursively(Path target) {
        try {
            if (!Files.exists(target)) {
                return;
            }
            try (Stream<Path> paths = Files.walk(target)) {
                // Reverse order lists children before their parents, for example
                // saves/w/region/r.mca, then saves/w/region, then saves/w. Each directory is
                // therefore empty by the time it is deleted.
                List<Path> entries = paths.sorted(Comparator.reverseOrder()).toList();
                for (Path path : entries) {
                    Files.deleteIfExists(path);
                }
            }
        } catch (IOException ignored) {
            // The player has already returned to the title screen; failures are ignored.
        }
    }
}
