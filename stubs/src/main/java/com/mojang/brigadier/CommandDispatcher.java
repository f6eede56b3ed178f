// Stand-in for Brigadier's CommandDispatcher: runs a typed command through the registered tree, or
// lists the completions for a partly typed one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;

public final class CommandDispatcher<S> {
	private final CommandNode<S> root = new CommandNode<>("", null, null, null);

	public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
		CommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		CommandContext<S> context = new CommandContext<>(source);
		CommandNode<S> node = parse(input, context);
		if (node.getCommand() == null) {
			throw new CommandSyntaxException("Unknown or incomplete command", input, input.length());
		}
		return node.getCommand().run(context);
	}

	/**
	 * Completions for the last, partly typed word, sorted as the game lists them; none when the
	 * words before it do not parse.
	 */
	public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
		// Takes the raw string and answers at once, while Brigadier's own method takes a
		// ParseResults and returns a CompletableFuture.
		int wordStart = input.lastIndexOf(' ') + 1;
		CommandContext<S> context = new CommandContext<>(source);
		CommandNode<S> node;
		try {
			node = wordStart == 0 ? root : parse(input.substring(0, wordStart - 1), context);
		} catch (CommandSyntaxException exception) {
			return new Suggestions(List.of());
		}
		String typed = input.substring(wordStart);
		List<String> result = new ArrayList<>();
		for (CommandNode<S> child : node.getChildren()) {
			if (child.isLiteral() && child.getName().startsWith(typed)) {
				result.add(child.getName());
			} else if (child.getCustomSuggestions() != null) {
				result.addAll(child.getCustomSuggestions().getSuggestions(context, new SuggestionsBuilder(typed)).join().getList());
			}
		}
		result.sort(String::compareTo);
		return new Suggestions(result);
	}

	private CommandNode<S> parse(String input, CommandContext<S> context) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		CommandNode<S> node = root;
		while (reader.canRead()) {
			if (node != root) {
				if (reader.peek() != ' ') {
					throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
				}
				reader.skip();
			}
			int start = reader.getCursor();
			CommandNode<S> next = node.parseChild(reader, context);
			if (next == null) {
				throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command", input, start);
			}
			node = next;
		}
		return node;
	}
}
