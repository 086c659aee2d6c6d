package com.brirefen.mengpai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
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
				// Port 0 lets the OS pick a free port; the chosen one is read back so the proxy
				// properties can name it.
				port = PhotoServer.start(0, Paths.get("stubs/server/data")).getAddress().getPort();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// With these proxy properties every HTTP request of the JVM reaches this local server,
			// whatever host the app's URL names.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
		return port;
	}

	/**
	 * Runs request while the app's HTTP goes to a server answering every request with body (none
	 * when empty); returns what a background thread threw meanwhile, or null.
	 */
	public static Throwable crashOn(String body, Runnable request) throws Exception {
		start();
		AtomicInteger answered = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// Length -1 sends no body at all; 0 would switch the exchange to chunked encoding.
			ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
			// Counted only after close, so waitFor sees the answer as fully sent.
			answered.incrementAndGet();
		});
		server.start();
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// A default handler catches what any thread without its own handler throws; the array lets
		// the lambda store it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			request.run();
			waitFor(() -> answered.get() > 0);
			// The crash comes after the answer, on the app's own thread, so it is given time to
			// surface.
			Thread.sleep(500);
			return crash[0];
		} finally {
			// Restores the shared server even when request or waitFor throws.
			System.setProperty("http.proxyPort", String.valueOf(port));
			Thread.setDefaultUncaughtExceptionHandler(handler);
			server.stop(0);
		}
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
			// Robolectric's main looper runs posted work only when idled.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Runs what the final result posted.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
