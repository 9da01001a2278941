/*
 * Reads the cost and the display name out of event function ids.
 */
package io.github.garmefen.utilities;

public class EventHelper {

	// an event is a function named <name>_<cost>, such as demo:mobs/spawn_zombie_100
	static final String EVENT = ".*_\\d+";

	/**
	 * demo:mobs/spawn_zombie_100 gives 100 and demo:greet gives -1; too many digits make parseInt
	 * throw.
	 */
	public static int getEventCost(String eventPath) {
		return eventPath.matches(EVENT) ? Integer.parseInt(eventPath.substring(eventPath.lastIndexOf('_') + 1)) : -1;
	}

	// the name without its cost, underscores as spaces, or "null" when the path is no event
	public static String eventPathToName(String eventPath) {
		// demo:mobs/spawn_zombie_100 gives spawn zombie.
		return eventPath.matches(EVENT) ? eventPath.replaceAll(".*[:/]|_\\d+$", "").replace('_', ' ') : "null";
	}
}
