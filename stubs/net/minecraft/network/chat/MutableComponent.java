// Stand-in for Minecraft's MutableComponent: a literal text and its colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {

    private final String text;
    private ChatFormatting style;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        style = format;
        return this;
    }

    @Override
    public String toString() {
        return style + " " + text;
    }
}
