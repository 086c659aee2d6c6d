package com.brirefen.mengpai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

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

	/**
	 * The app's request and image threads are real: polls for what they bring (20 s at most),
	 * running what they post to the main looper between tries.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
