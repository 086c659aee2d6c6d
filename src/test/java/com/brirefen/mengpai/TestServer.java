package com.brirefen.mengpai;

import java.nio.file.Paths;

import photoservice.PhotoServer;

/**
 * Starts the content server stand-in (stubs/server) once per JVM on a free port and points the
 * JVM's HTTP at it through the proxy properties, so the app's own URLs reach it.
 */
public class TestServer {
	private static int port;

	public static synchronized int start() {
		if (port == 0) {
			try {
				port = PhotoServer.start(0, Paths.get("stubs/server/data")).getAddress().getPort();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
		return port;
	}
}
