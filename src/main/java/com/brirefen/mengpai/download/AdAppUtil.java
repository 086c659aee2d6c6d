package com.brirefen.mengpai.download;

import com.brirefen.mengpai.util.SystemMethod;

/**
 * 类描述：应用与设备工具
 */
public class AdAppUtil {

	/**
	 * 描述：设备的CPU核数，决定AdTaskPool的线程数
	 */
	public static int getNumCores() {
		// Gives the same count SystemMethod reports. Nothing is cached here.
		return SystemMethod.getNumCores();
	}
}
