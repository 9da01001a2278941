// stand-in for the Minecraft server, and for Fabric's loader in main
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;

public record MinecraftServer(class_2170 method_3734) {

	public class_2168 method_3739() {
		return new class_2168();
	}

	// args: the mod's entrypoint class, then function ids
	public static void main(String[] args) throws Exception {
		// Unlike Minecraft's main, this loads no world: it only builds a dispatcher, runs the
		// entrypoint and fires SERVER_STARTED.
		List<String> functions = List.of(args).subList(1, args.length);
		MinecraftServer server = new MinecraftServer(new class_2170(new CommandDispatcher<>(Map.of("function", functions, "say", List.of(), "execute", List.of()))));
		((ModInitializer) Class.forName(args[0]).getConstructor().newInstance()).onInitialize();
		ServerLifecycleEvents.SERVER_STARTED.forEach(listener -> listener.accept(server));
	}
}
