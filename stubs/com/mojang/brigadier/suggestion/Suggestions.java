// stand-in for Brigadier's suggestions
package com.mojang.brigadier.suggestion;

import java.util.List;

/**
 * Holds only the list; Brigadier's also holds a range.
 */
public record Suggestions(List<Suggestion> getList) {
}
