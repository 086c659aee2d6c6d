/*
 * Sends info logs tagged LOG_TAG only when IS_TEST_VERSION is true.
 */
package com.brirefen.mengpai.tool;

import android.util.Log;

/**
 * 控制日志输出
 */
public class MyLog {
	
	public static void toLog(String content) {
		if(Constant.IS_TEST_VERSION)
			Log.i(Constant.LOG_TAG, content);
	}
}
