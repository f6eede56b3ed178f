// Stand-in for the game's client: calls the mods' entrypoints, then performs the player's and the
// game's actions, one per line, printing what the player would see.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Path;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class Main {
	private final Minecraft minecraft = new Minecraft();
	private CommandDispatcher<FabricClientCommandSource> dispatcher;
	private final Player otherPlayer = new Player(0, 64, 0);
	private int mouseX;
	private int mouseY;

	private Main() {
	}

	public static void run(Path gameDir, BufferedReader actions) throws IOException {
		FabricLoader.getInstance().setGameDir(gameDir);
		Main game = new Main();
		FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
		String line;
		while ((line = actions.readLine()) != null) {
			int comment = line.indexOf('#');
			String action = (comment >= 0 ? line.substring(0, comment) : line).stripLeading();
			if (!action.isBlank()) {
				System.out.println("> " + action);
				try {
					game.perform(action);
				} catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException exception) {
					System.out.println("[host] cannot do '" + action + "': " + exception.getMessage());
				}
			}
		}
	}

	/**
	 * Trailing spaces count only for suggest, where they start a new word.
	 */
	private void perform(String typed) {
		String action = typed.strip();
		String[] words = action.split("\\s+");
		switch (words[0]) {
			case "join" -> join();
			case "leave" -> {
				minecraft.setLevel(null);
				minecraft.player = null;
				dispatcher = null;
			}
			case "block" -> {
				Block block = BuiltInRegistries.BLOCK.getValue(Identifier.tryParse(words[1]));
				require(block != null, "no block " + words[1]);
				level().setBlock(new BlockPos(integer(words[2]), integer(words[3]), integer(words[4])), block.defaultBlockState());
			}
			case "drop" -> drop(words);
			case "remove" -> {
				Entity entity = level().removeEntity(integer(words[1]));
				require(entity != null, "no entity " + words[1]);
				ClientEntityEvents.ENTITY_UNLOAD.listeners().forEach(listener -> listener.onUnload(entity, minecraft.level));
			}
			case "tick" -> {
				int count = words.length > 1 ? integer(words[1]) : 1;
				for (int i = 0; i < count; i++) {
					tick();
				}
			}
			case "move" -> player().setPos(number(words[1]), number(words[2]), number(words[3]));
			case "look" -> minecraft.gameRenderer.mainCamera().setRotation((float) number(words[1]), (float) number(words[2]));
			case "frame" -> frame();
			case "key" -> {
				KeyMapping mapping = KeyMappingHelper.find(words[1]);
				require(mapping != null, "no key mapping " + words[1]);
				mapping.click();
			}
			case "chat" -> chat(action.substring(action.indexOf('/') + 1));
			case "suggest" -> suggest(typed.substring(typed.indexOf('/') + 1));
			case "click" -> {
				mouseX = integer(words[1]);
				mouseY = integer(words[2]);
				screen().mouseClicked(new MouseButtonEvent(mouseX, mouseY, 0), false);
			}
			case "scroll" -> screen().mouseScrolled(number(words[1]), number(words[2]), 0, number(words[3]));
			case "close" -> screen().onClose();
			case "modmenu" -> {
				// Every mod's config screen is opened in turn, each with the one before as its
				// parent, so the last stays open; Mod Menu instead opens only the mod the player
				// picks.
				for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
					minecraft.setScreenAndShow(api.getModConfigScreenFactory().create(minecraft.gui.screen()));
				}
			}
			case "set" -> {
				require(screen() instanceof ClothConfigScreen, "no settings screen is open");
				String path = action.substring(4, action.lastIndexOf(' '));
				int slash = path.indexOf('/');
				System.out.println("[screen] " + ((ClothConfigScreen) screen()).set(path.substring(0, slash), path.substring(slash + 1),
						words[words.length - 1]));
			}
			case "save" -> {
				require(screen() instanceof ClothConfigScreen, "no settings screen is open");
				((ClothConfigScreen) screen()).save();
			}
			default -> throw new IllegalArgumentException("unknown action");
		}
	}

	private void join() {
		ClientLevel level = new ClientLevel();
		minecraft.player = new LocalPlayer(0, 65.62, 0);
		minecraft.setLevel(level);
		dispatcher = new CommandDispatcher<>();
		// Command callbacks run once per join on a fresh dispatcher; Fabric also runs them again
		// whenever the server resends its command tree.
		ClientCommandRegistrationCallback.EVENT.listeners().forEach(callback -> callback.register(dispatcher, new CommandBuildContext()));
		System.out.println("[host] joined a new world");
	}

	private void drop(String[] words) {
		Item item = BuiltInRegistries.ITEM.getValue(Identifier.tryParse(words[1]));
		require(item != null, "no item " + words[1]);
		String owner = words.length > 6 ? words[6] : "";
		Entity ownerEntity = switch (owner) {
			case "own" -> player();
			case "other" -> otherPlayer;
			case "" -> null;
			default -> throw new IllegalArgumentException("owner must be own or other");
		};
		ItemEntity entity = new ItemEntity(number(words[3]), number(words[4]), number(words[5]),
				new ItemStack(item, integer(words[2])), ownerEntity);
		level().addEntity(entity);
		System.out.println("[host] dropped " + words[1] + " as entity " + entity.getId());
	}

	private void tick() {
		if (minecraft.level != null) {
			minecraft.level.tickTime();
			minecraft.level.tickEntities();
		}
		ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(minecraft));
		minecraft.runTasks();
	}

	private void frame() {
		if (minecraft.level != null) {
			LevelRenderState state = new LevelRenderState();
			state.cameraRenderState.pos = player().position();
			state.cameraRenderState.initialized = true;
			state.gameTime = minecraft.level.getGameTime();
			SubmitNodeCollector collector = new SubmitNodeCollector(state.cameraRenderState.pos);
			PoseStack poseStack = new PoseStack();
			LevelRenderContext context = new LevelRenderContext() {
				@Override
				public LevelRenderState levelState() {
					return state;
				}

				@Override
				public PoseStack poseStack() {
					return poseStack;
				}

				@Override
				public SubmitNodeCollector submitNodeCollector() {
					return collector;
				}
			};
			LevelRenderEvents.COLLECT_SUBMITS.listeners().forEach(listener -> listener.collectSubmits(context));
			collector.render();
			HudElementRegistry.render(new GuiGraphicsExtractor("[hud]"), minecraft.getDeltaTracker());
		}
		Screen screen = minecraft.gui.screen();
		if (screen != null) {
			System.out.println("[screen] title: " + screen.getTitle().getString());
			// Hover uses the position of the last click, as the host has no live cursor; the game
			// reads the real mouse position each frame.
			screen.extractRenderState(new GuiGraphicsExtractor("[screen]"), mouseX, mouseY, 0.0f);
		}
	}

	private void chat(String command) {
		require(dispatcher != null, "not in a world");
		// Every CommandSyntaxException is printed, an unknown command's included; Fabric's client
		// commands instead let a command they do not know go on to the server.
		try {
			dispatcher.execute(command, source());
		} catch (CommandSyntaxException exception) {
			System.out.println("[chat] " + exception.getMessage());
		}
	}

	private void suggest(String partial) {
		require(dispatcher != null, "not in a world");
		try {
			System.out.println("[suggest] " + String.join(" ", dispatcher.getCompletionSuggestions(partial, source()).getList()));
		} catch (CommandSyntaxException exception) {
			System.out.println("[suggest] " + exception.getMessage());
		}
	}

	private FabricClientCommandSource source() {
		return new FabricClientCommandSource() {
			@Override
			public void sendFeedback(Component message) {
				// Fabric's source adds feedback to the chat HUD; here it becomes a [chat] line of
				// output.
				System.out.println("[chat] " + message.getString());
			}

			@Override
			public Minecraft getClient() {
				return minecraft;
			}
		};
	}

	private ClientLevel level() {
		require(minecraft.level != null, "not in a world");
		return minecraft.level;
	}

	private LocalPlayer player() {
		require(minecraft.player != null, "not in a world");
		return minecraft.player;
	}

	private Screen screen() {
		require(minecraft.gui.screen() != null, "no screen is open");
		return minecraft.gui.screen();
	}

	private static void require(boolean condition, String message) {
		if (!condition) {
			throw new IllegalStateException(message);
		}
	}

	private static int integer(String word) {
		return Integer.parseInt(word);
	}

	private static double number(String word) {
		return Double.parseDouble(word);
	}
}
