// stand-in for Brigadier's suggestion
package com.mojang.brigadier.suggestion;

/**
 * Holds only text; Brigadier's also holds a range.
 */
public record Suggestion(String getText) {
}
