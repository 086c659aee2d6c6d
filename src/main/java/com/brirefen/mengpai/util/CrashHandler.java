package com.brirefen.mengpai.util;

/**
 * 崩溃处理: installs CustomExceptionHandler (log, then the previous handler) as the default.
 */
public class CrashHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init() {
		// Covers every thread that has no uncaught-exception handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());
	}
}
