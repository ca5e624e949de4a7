// Stand-in for Minecraft's KeyMapping: a key's pressed state.
package net.minecraft.client;

public class KeyMapping {

    private boolean down;

    public void m_7249_(boolean down) {
        this.down = down;
    }

    public boolean isDown() {
        return down;
    }
}
