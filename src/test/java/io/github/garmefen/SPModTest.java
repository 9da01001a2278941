/*
 * Boots the stub server once with SPMod and two function ids, captures standard output, where the
 * stub dispatcher echoes each command after a slash, and sends HTTP requests to port 8080. All
 * tests share the one server and the one buffer.
 */
package io.github.garmefen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.URI;
import java.net.http.*;

import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;

class SPModTest {

	static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeAll
	static void start() throws Exception {
		// Redirected before main, so the start notice is caught.
		System.setOut(new PrintStream(printed, true));
		MinecraftServer.main(new String[] {"io.github.garmefen.SPMod", "demo:greet", "demo:mobs/spawn_zombie_100"});
	}

	static HttpResponse<String> send(String method, String path, String form) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:8080" + path))
		    .method(method, HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void startSaysThePort() {
		// Needs the start notice to be the first output.
		assertTrue(printed.toString().startsWith("/say Serving on port 8080"));
	}

	@Test
	void getListsFoldersAndEvents() throws Exception {
		String demo = send("GET", "/demo", "").body();
		assertTrue(demo.contains("\"mobs\"") && demo.contains("\"greet.event\""));
		assertEquals("[\"spawn_zombie_100.event\"]", send("GET", "/demo/mobs", "").body());
	}

	@Test
	void postRunsAPaidEventOnce() throws Exception {
		String form = "transactionId=t1&amount=100&event=demo:mobs/spawn_zombie_100&displayName=Ann&playerName=Steve";
		// Sends t1 twice, t2 paying 5 of a cost of 100, and t3 on demo:greet, whose name carries
		// no cost.
		for (String sent : new String[] {form, form, form.replace("t1", "t2").replace("=100", "=5"), "transactionId=t3&amount=-1&event=demo:greet"}) {
			assertEquals(200, send("POST", "/", sent).statusCode());
		}
		String out = printed.toString();
		assertTrue(out.contains("as Steve at @s run function demo:mobs/spawn_zombie_100\n/say Ann activated spawn zombie!"));
		// Together with the contains check above, this means exactly one function ran.
		assertEquals(out.indexOf("function"), out.lastIndexOf("function"));
	}

	@Test
	void otherMethodsAnswer501() throws Exception {
		assertEquals(501, send("PUT", "/", "").statusCode());
	}
}
