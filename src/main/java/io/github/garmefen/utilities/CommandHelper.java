/*
 * Sends command text to the dispatcher from server.method_3734().method_9235(), with the source
 * from server.method_3739().
 */
package io.github.garmefen.utilities;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;

public class CommandHelper {

	// runs a command on the server, as the player when one is named
	public static void runCommand(MinecraftServer server, String playerName, String command) throws CommandSyntaxException {
		// A null or empty name runs the command unwrapped; Steve with function demo:greet gives
		// execute as Steve at @s run function demo:greet.
		if (playerName != null && !playerName.isEmpty()) {
			command = "execute as " + playerName + " at @s run " + command;
		}
		server.method_3734().method_9235().execute(command, server.method_3739());
	}

	public static void runFunction(MinecraftServer server, String function, String playerName) throws CommandSyntaxException {
		runCommand(server, playerName, "function " + function);
	}
}
