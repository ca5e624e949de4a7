// Stand-in for Minecraft's Font: only passed along to GuiGraphics.
package net.minecraft.client.gui;

public class Font {
}
