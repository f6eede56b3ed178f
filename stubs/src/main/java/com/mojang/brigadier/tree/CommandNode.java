// Stand-in for Brigadier's CommandNode: a literal or an argument, with its command and children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;

public final class CommandNode<S> {
	private final String name;
	private final ArgumentType<?> type;
	private final Command<S> command;
	private final SuggestionProvider<S> suggestions;
	private final List<CommandNode<S>> children = new ArrayList<>();

	/**
	 * A null type makes a literal, matched by its name.
	 */
	public CommandNode(String name, ArgumentType<?> type, Command<S> command, SuggestionProvider<S> suggestions) {
		this.name = name;
		this.type = type;
		this.command = command;
		this.suggestions = suggestions;
	}

	public String getName() {
		return name;
	}

	public boolean isLiteral() {
		return type == null;
	}

	public Command<S> getCommand() {
		return command;
	}

	public SuggestionProvider<S> getCustomSuggestions() {
		return suggestions;
	}

	public List<CommandNode<S>> getChildren() {
		return children;
	}

	public void addChild(CommandNode<S> child) {
		children.add(child);
	}

	/**
	 * The child that takes the next word: a literal of that name first, else an argument that
	 * reads it; null when none does.
	 */
	public CommandNode<S> parseChild(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
		int start = reader.getCursor();
		String word = reader.getString().substring(start).split(" ", -1)[0];
		for (CommandNode<S> child : children) {
			if (child.isLiteral() && child.name.equals(word)) {
				for (int i = 0; i < word.length(); i++) {
					reader.skip();
				}
				return child;
			}
		}
		for (CommandNode<S> child : children) {
			if (!child.isLiteral()) {
				Object value = child.type.parse(reader);
				boolean wholeWord = reader.getCursor() == start + word.length();
				if (!word.isEmpty() && wholeWord) {
					context.putArgument(child.name, value);
					return child;
				}
			}
		}
		return null;
	}
}
