// stand-in for Brigadier's dispatcher: knows each command and the words of its argument
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public record CommandDispatcher<S>(Map<String, List<String>> commands) {

	public String parse(String command, S source) {
		return command;
	}

	public CompletableFuture<Suggestions> getCompletionSuggestions(String parse) {
		String[] words = parse.split(" ", 2);
		return CompletableFuture.completedFuture(new Suggestions(commands.getOrDefault(words[0], List.of()).stream()
		    .filter(word -> word.startsWith(words[1])).map(Suggestion::new).toList()));
	}

	public int execute(String command, S source) throws CommandSyntaxException {
		if (!commands.containsKey(command.split(" ")[0])) {
			throw new CommandSyntaxException();
		}
		// Brigadier runs the command; this stub only prints it after a slash and returns 1.
		System.out.println("/" + command);
		return 1;
	}
}
