// Stand-in for Minecraft's client: the level, player, open screen and queued tasks of the host's game.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;

public final class Minecraft {
	/**
	 * The scaled GUI size screens are laid out in.
	 */
	public static final int GUI_WIDTH = 427;
	public static final int GUI_HEIGHT = 240;

	private static Minecraft instance;

	public ClientLevel level;
	public LocalPlayer player;
	public final Font font = new Font();
	public final Gui gui = new Gui();
	public final GameRenderer gameRenderer = new GameRenderer();
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	/**
	 * The host draws each frame right on a tick, so no part of the next tick has passed.
	 */
	private final DeltaTracker deltaTracker = runsNormally -> 0.0f;

	public Minecraft() {
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public DeltaTracker getDeltaTracker() {
		return deltaTracker;
	}

	/**
	 * Queues the task for the next tick.
	 */
	public void execute(Runnable task) {
		// Minecraft runs the task at once on its own thread, but this stub always queues it.
		tasks.add(task);
	}

	public void runTasks() {
		Runnable task;
		while ((task = tasks.poll()) != null) {
			task.run();
		}
	}

	public void setLevel(ClientLevel level) {
		this.level = level;
	}

	/**
	 * Opens the screen, laid out for the GUI size; null closes the open one.
	 */
	public void setScreenAndShow(Screen screen) {
		gui.setScreen(screen);
		if (screen != null) {
			screen.init(this, GUI_WIDTH, GUI_HEIGHT);
		}
	}
}
