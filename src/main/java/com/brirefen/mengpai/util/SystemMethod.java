package com.brirefen.mengpai.util;

/**
 * 系统信息
 */
public class SystemMethod {
	/**
	 * CPU核数
	 */
	public static int getNumCores() {
		// Read on every call, since the count can change while the app runs.
		return Runtime.getRuntime().availableProcessors();
	}
}
