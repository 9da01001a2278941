// stand-in for Minecraft's command manager
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;

public record class_2170(CommandDispatcher<class_2168> method_9235) {
}
