// Stand-in for Minecraft's Options: the seven movement keys.
package net.minecraft.client;

import java.util.List;

public class Options {

    public final KeyMapping f_92085_ = new KeyMapping();
    public final KeyMapping f_92087_ = new KeyMapping();
    public final KeyMapping f_92086_ = new KeyMapping();
    public final KeyMapping f_92088_ = new KeyMapping();
    public final KeyMapping f_92089_ = new KeyMapping();
    public final KeyMapping f_92090_ = new KeyMapping();
    public final KeyMapping f_92091_ = new KeyMapping();

    /**
     * The game's Options has no such method.
     */
    public List<KeyMapping> movementKeys() {
        return List.of(f_92085_, f_92087_, f_92086_, f_92088_, f_92089_, f_92090_, f_92091_);
    }
}
