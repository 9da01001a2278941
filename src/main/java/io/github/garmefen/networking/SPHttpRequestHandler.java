/*
 * Serves HTTP requests for a Minecraft server through Netty, where the server is set on the static
 * field before any request arrives. GET requests list the functions and subfolders under a
 * namespace path by asking the command dispatcher for completions of a function command. POST
 * requests carry form fields naming a transaction, amount, event and player. The event function
 * runs only once the transaction is new and the amount matches the event's cost. Every response
 * goes through sendOk or an error status, and the connection is closed afterwards.
 */
package io.github.garmefen.networking;

import com.google.gson.GsonBuilder;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

import io.github.garmefen.utilities.ChatOutputStream;
import io.github.garmefen.utilities.CommandHelper;
import io.github.garmefen.utilities.EventHelper;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2168;
import net.minecraft.server.MinecraftServer;

public class SPHttpRequestHandler extends SimpleChannelInboundHandler<FullHttpRequest> {

	/**
	 * Transaction ids already accepted; a concurrent set because requests may be handled on
	 * several channel threads at once.
	 */
	static Set<String> transactions = ConcurrentHashMap.newKeySet();
	public static MinecraftServer server;
	public static final ChatOutputStream portForwardLocation = new ChatOutputStream();

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request)
	    throws Exception {

		// GET lists directory contents, POST triggers an event, anything else is rejected
		if (request.method() == HttpMethod.GET) {
			// A null result means the path could not be parsed or completed, which is answered
			// with a 500 status.
			Collection<String> items = getDirectoryContents(request.uri());
			if (items == null) {
				ctx.writeAndFlush(new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.INTERNAL_SERVER_ERROR));
				ctx.close();
				return;
			}
			sendOk(ctx, items);
			return;
		} else if (request.method() != HttpMethod.POST) {
			ctx.writeAndFlush(new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.NOT_IMPLEMENTED));
			ctx.close();
			return;
		}

		HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(request);
		try {
			// gets the attributes we need from the post
			String transactionId = getAttribute(decoder, "transactionId");
			String amountString = getAttribute(decoder, "amount");
			// getAttribute returns an empty string rather than null for a missing field, so a
			// missing amount makes parseInt throw and ends in the catch.
			int amount = amountString == null ? 0 : Integer.parseInt(amountString);
			String displayName = getAttribute(decoder, "displayName");
			String event = getAttribute(decoder, "event");
			String playerName = getAttribute(decoder, "playerName");


			// checks if the transID, event, or amount is wrong
			if ("".equals(transactionId) || "".equals(event)) {
				throw new Exception("Null value");
			}
			// A repeated id is only logged; the finally block still answers 200 with an empty
			// body.
			if (transactions.contains(transactionId)) {
				System.out.println("Detected someone trying to re-use transaction");
				System.out.println("User: " + displayName + "\nPaid: " + amount + "\nEvent: " + event + "\nTransaction Id: " + transactionId);
				return;
			}
			if (amount != EventHelper.getEventCost(event)) {
				System.out.println("Paid amount does not match required amount");
				System.out.println("User: " + displayName + "\nPaid: " + amount + "\nEvent: " + event + "\nTransaction Id: " + transactionId);
				return;
			}


			// The id is recorded only after the cost check passes, so an underpaid request does
			// not use up its id.
			transactions.add(transactionId);

			if (EventHelper.eventPathToName(event).equals("null")) {
				return;
			}

			CommandHelper.runFunction(server, event, playerName);
			CommandHelper.runCommand(server, null, "say " + displayName + " activated " + EventHelper.eventPathToName(event) + "!");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path through the POST branch, including early returns and exceptions,
			// so the caller never sees an error status here.
			sendOk(ctx, null);
		}
	}

	public static Collection<String> getDirectoryContents(String filepath) {
		try {
			// For "/ns/sub" the namespace is "ns" and directoryPath becomes "sub", giving the
			// command "function ns:sub".
			String namespace = filepath.split("/")[1];
			String directoryPath = filepath.substring(namespace.length() + 1);
			if (directoryPath.startsWith("/")) {
				directoryPath = directoryPath.substring(1);
			}
			CommandDispatcher<class_2168> dispatcher = server.method_3734().method_9235();
			Suggestions result = dispatcher.getCompletionSuggestions(dispatcher.parse("function " + namespace + ":" + directoryPath, server.method_3739())).join();

			// Subdirectories are listed by name, functions get an ".event" suffix
			Set<String> elements = new HashSet<>();

			for(Suggestion s : result.getList()) {
				// Cuts the typed prefix off each completion: with "/ns/sub" (length 7),
				// "ns:sub/foo" becomes "foo" and "ns:sub/dir/x" becomes "dir/x".
				String text = s.getText().substring(filepath.length());
				if (text.startsWith(":") || text.startsWith("/")) {
					text = text.substring(1);
				}
				// A remaining slash marks a subfolder, so only its first segment is kept and the
				// set drops duplicates such as several files in "dir".
				if (text.indexOf("/") > -1) {
					elements.add(text.split("/")[0]);
				} else {
					elements.add(text + ".event");
				}
			}

			return elements;
		} catch (Exception e) {
			// Any failure, such as a URI without a namespace segment, is reported as null.
			return null;
		}
	}

	public String getAttribute(HttpPostRequestDecoder decoder, String attributeName) {
		try {
			return ((Attribute) decoder.getBodyHttpData(attributeName)).getValue();
		} catch (Exception e) {
			return "";
		}
	}

	public void sendOk(ChannelHandlerContext ctx, Object json) {
		FullHttpResponse response;
		if (json != null) {
			// Gson turns a collection into a JSON array of strings.
			String jsonString = new GsonBuilder().create().toJson(json);
			response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, Unpooled.copiedBuffer(jsonString.getBytes()));
			response.headers().set("Content-Type", "application/json");
			response.headers().set("Content-Length", jsonString.length());
		} else {
			response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
		}

		ctx.writeAndFlush(response);
		ctx.close();
	}
}
