/*
 * When the server starts, this stores it where ChatOutputStream reads it, opens a Netty HTTP
 * server on port 8080 with a fresh SPHttpRequestHandler for each connection, then prints a notice
 * to portForwardLocation.
 */
package io.github.garmefen;

import io.github.garmefen.networking.SPHttpRequestHandler;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;

import java.io.PrintStream;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

public class SPMod implements ModInitializer {

	@Override
	public void onInitialize() {
		// once the server runs, serve the events on port 8080 and say so in the chat
		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			// This is set before binding, so it is in place before any request can arrive.
			SPHttpRequestHandler.server = server;
			new ServerBootstrap().group(new NioEventLoopGroup()).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<>() {
				@Override
				protected void initChannel(Channel channel) {
					// The aggregator joins each request into one full message and refuses content
					// over 65536 bytes.
					channel.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536), new SPHttpRequestHandler());
				}
			}).bind(8080).syncUninterruptibly();
			new PrintStream(SPHttpRequestHandler.portForwardLocation).println("Serving on port 8080");
		});
	}
}
