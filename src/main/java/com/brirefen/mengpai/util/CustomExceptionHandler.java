/*
 * Logs the message of any uncaught throwable through MyLog, then hands the same thread and
 * throwable to the default handler that was installed when this object was built.
 */
package com.brirefen.mengpai.util;

import com.brirefen.mengpai.tool.MyLog;

public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefaultUEH;

	public CustomExceptionHandler() {
		this.mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		MyLog.toLog("------------ uncaughtException ------------ "
				+ e.getMessage());
		mDefaultUEH.uncaughtException(t, e);
	}
}
