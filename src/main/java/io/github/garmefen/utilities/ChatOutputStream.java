/*
 * Collects bytes until a newline, then has the server say the collected text through CommandHelper
 * with no player, and empties the buffer even when the command fails.
 */
package io.github.garmefen.utilities;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.garmefen.networking.SPHttpRequestHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// says each complete line written to it in the chat
public class ChatOutputStream extends OutputStream {

	final ByteArrayOutputStream line = new ByteArrayOutputStream();

	@Override
	public void write(int b) throws IOException {
		// Text after the last newline stays buffered.
		if (b != '\n') {
			line.write(b);
			return;
		}
		try {
			CommandHelper.runCommand(SPHttpRequestHandler.server, null, "say " + line);
		} catch (CommandSyntaxException e) {
			throw new IOException(e);
		} finally {
			line.reset();
		}
	}
}
