// stand-in for Fabric's server lifecycle events
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {

	/**
	 * Fabric types these listeners as ServerStarted, not Consumer.
	 */
	public static final Event<Consumer<MinecraftServer>> SERVER_STARTED = new Event<>();

	// stands in for Fabric's Event: keeps its listeners
	public static class Event<T> extends ArrayList<T> {

		public void register(T listener) {
			add(listener);
		}
	}
}
