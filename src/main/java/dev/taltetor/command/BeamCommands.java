/*
 * Registers the client-side /beam command tree: bare /beam opens the gradient picker, /beam on and
 * /beam off switch beams, and /beam followed by a gradient id stores that gradient. Each handler
 * returns 1 as Brigadier's success count.
 */
package dev.taltetor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import dev.taltetor.TalteTorClient;
import dev.taltetor.config.BeamGradient;
import dev.taltetor.config.BeamGradientRegistry;
import dev.taltetor.config.ConfigManager;
import dev.taltetor.ui.BeamGradientScreen;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;

public final class BeamCommands {
	/**
	 * Tab completion offers the registry's gradient ids; the argument is parsed as a single word,
	 * so an id containing spaces cannot be typed.
	 */
	private static final SuggestionProvider<FabricClientCommandSource> GRADIENT_SUGGESTIONS = (context, builder) ->
			SharedSuggestionProvider.suggest(BeamGradientRegistry.ids(), builder);

	private BeamCommands() {
	}

	public static void register() {
		ClientCommandRegistrationCallback.EVENT.register(BeamCommands::registerCommands);
	}

	private static void registerCommands(CommandDispatcher<FabricClientCommandSource> dispatcher,
			CommandBuildContext commandBuildContext) {
		// on and off are literal children, so Brigadier matches them before it tries the gradient
		// argument.
		dispatcher.register(ClientCommands.literal("beam")
				.executes(context -> openPicker(context.getSource()))
				.then(ClientCommands.literal("off").executes(context -> setEnabled(context.getSource(), false)))
				.then(ClientCommands.literal("on").executes(context -> setEnabled(context.getSource(), true)))
				.then(ClientCommands.argument("gradient", StringArgumentType.word())
						.suggests(GRADIENT_SUGGESTIONS)
						.executes(context -> applyGradient(context.getSource(),
								StringArgumentType.getString(context, "gradient")))));
	}

	private static int openPicker(FabricClientCommandSource source) {
		// The screen is opened through the client's execute queue, and the currently open screen
		// is handed to the picker.
		source.getClient().execute(() -> source.getClient().setScreenAndShow(new BeamGradientScreen(source.getClient().gui.screen())));
		return 1;
	}

	/**
	 * Both the stored setting and the session flag are set, since beams draw only while both are
	 * true; setting just one could leave /beam on with no visible effect.
	 */
	private static int setEnabled(FabricClientCommandSource source, boolean enabled) {
		ConfigManager.setEnabled(enabled);
		TalteTorClient.setEffectsEnabled(enabled);
		source.sendFeedback(Component.translatable(enabled ? "command.taltetor.beam.on" : "command.taltetor.beam.off"));
		return 1;
	}

	/**
	 * The id stored and the name echoed come from the gradient the registry returns, not from the
	 * raw argument text.
	 */
	private static int applyGradient(FabricClientCommandSource source, String gradientId) {
		BeamGradient gradient = BeamGradientRegistry.get(gradientId);
		ConfigManager.setGradient(gradient.id());
		source.sendFeedback(Component.translatable("command.taltetor.beam.applied", gradient.displayName()));
		return 1;
	}
}
