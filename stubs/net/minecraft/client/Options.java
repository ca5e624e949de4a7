// Stand-in for Minecraft's Options: the seven movement keys.
package net.minecraft.client;

public class Options {

    public final KeyMapping f_92085_ = new KeyMapping();
    public final KeyMapping f_92087_ = new KeyMapping();
    public final KeyMapping f_92086_ = new KeyMapping();
    public final KeyMapping f_92088_ = new KeyMapping();
    public final KeyMapping f_92089_ = new KeyMapping();
    public final KeyMapping f_92090_ = new KeyMapping();
    public final KeyMapping f_92091_ = new KeyMapping();
}
