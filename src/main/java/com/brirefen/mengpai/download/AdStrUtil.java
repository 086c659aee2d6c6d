package com.brirefen.mengpai.download;

import java.text.DecimalFormat;

/**
 * 类描述：字符串工具
 */
public class AdStrUtil {

	/**
	 * 描述：字节数转成可读的大小，如 512B、1.5KB、2.3MB
	 */
	public static String getSizeDesc(long size) {
		if (size < 1024) {
			return size + "B";
		}
		DecimalFormat format = new DecimalFormat("0.#");
		if (size < 1024 * 1024) {
			return format.format(size / 1024f) + "KB";
		}
		return format.format(size / (1024f * 1024f)) + "MB";
	}
}
