package com.brirefen.mengpai.download;

import com.brirefen.mengpai.util.CommonUtil;

/**
 * 类描述：字符串工具
 */
public class AdStrUtil {

	/**
	 * 描述：字节数转成可读的大小，与应用其他处的大小显示一致
	 */
	public static String getSizeDesc(long size) {
		// The thresholds are 1024-based, so 1536 gives "1.50KB" and 1023 gives "1023B".
		return CommonUtil.getSizeDesc(size);
	}
}
