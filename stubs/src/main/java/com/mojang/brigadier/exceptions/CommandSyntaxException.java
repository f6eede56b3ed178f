// Stand-in for Brigadier's CommandSyntaxException: the error and where in the input it was found.
package com.mojang.brigadier.exceptions;

public final class CommandSyntaxException extends Exception {
	public CommandSyntaxException(String message, String input, int cursor) {
		// The whole typed prefix is shown; Brigadier shows only its last ten characters.
		super(message + " at position " + cursor + ": " + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]");
	}
}
