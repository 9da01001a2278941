// stand-in for Brigadier's exception for a command it does not know
package com.mojang.brigadier.exceptions;

/**
 * Carries no message, unlike Brigadier's.
 */
public class CommandSyntaxException extends Exception {
}
