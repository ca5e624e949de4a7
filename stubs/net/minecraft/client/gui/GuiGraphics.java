// Stand-in for Minecraft's GuiGraphics: a fixed-size frame that keeps what was drawn on it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {

    public final List<String> drawn = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        drawn.add(String.format("fill %d,%d to %d,%d #%08x", x1, y1, x2, y2, argb));
    }

    public int m_280182_() {
        return 427;
    }

    public int m_280206_() {
        return 240;
    }

    public void m_280137_(Font font, String text, int centreX, int y, int argb) {
        drawn.add(String.format("text %s centred at %d,%d #%08x", text, centreX, y, argb));
    }
}
