// stand-in for Minecraft's command source: who runs a command
package net.minecraft;

public record class_2168(String name) {

	@Override
	public String toString() {
		return name;
	}
}
