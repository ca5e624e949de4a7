// Stand-in for Forge's FMLPaths: the game folder, set by the host.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    private Path path;

    public Path get() {
        return path;
    }

    public void set(Path path) {
        this.path = path;
    }
}
