// Stand-in for Minecraft's Font; the host draws text as lines of output.
package net.minecraft.client.gui;

public final class Font {
}
