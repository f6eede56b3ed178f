// Stand-in for Minecraft's LocalPlayer: overlay messages are printed as the player would read them.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class LocalPlayer extends Player {
	public LocalPlayer(double x, double y, double z) {
		super(x, y, z);
	}

	public void sendOverlayMessage(Component message) {
		System.out.println("[overlay] " + message.getString());
	}
}
