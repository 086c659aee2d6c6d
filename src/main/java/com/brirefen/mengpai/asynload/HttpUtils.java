package com.brirefen.mengpai.asynload;

import com.brirefen.mengpai.tool.Constant;
import com.brirefen.mengpai.tool.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求工具
 */
public class HttpUtils {

	/**
	 * GET 请求: returns the body, or Constant.STATE_FAIL ("fail") on any error. The request URLs
	 * carry raw JSON in their query, so what a URL can't carry is percent-encoded first; the
	 * app's own %XX escapes stay as they are.
	 */
	public static String getJsonContent(String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder ascii = new StringBuilder();
			// Only a '%' that does not start a two-digit hex escape becomes "%25": "50%off" turns
			// into "50%25off", while "%7B" is kept as it is.
			for (byte b : url.replaceAll("%(?![0-9A-Fa-f]{2})", "%25").getBytes("UTF-8")) {
				int c = b & 0xff;
				// Bytes from 0x21 to 0x7E are kept, except the listed characters. Space, control
				// bytes and UTF-8 bytes are escaped, e.g. '{' becomes "%7B" and "é" becomes
				// "%C3%A9".
				if (c > ' ' && c < 127 && "\"<>\\^`{|}".indexOf(c) < 0) {
					ascii.append((char) c);
				} else {
					ascii.append(String.format("%%%02X", c));
				}
			}
			conn = (HttpURLConnection) new URL(ascii.toString()).openConnection();
			// 10 s for connecting and another 10 s for each read; a timeout is caught below and
			// returns STATE_FAIL.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return Constant.STATE_FAIL;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			// Always decoded as UTF-8, whatever charset the response header names.
			return out.toString("UTF-8");
		} catch (Exception e) {
			MyLog.toLog("请求失败：" + url + " " + e);
			return Constant.STATE_FAIL;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early non-200 return.
				conn.disconnect();
			}
		}
	}
}
