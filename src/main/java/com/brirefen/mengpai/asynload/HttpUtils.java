package com.brirefen.mengpai.asynload;

import com.brirefen.mengpai.tool.Constant;
import com.brirefen.mengpai.tool.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * 网络请求工具
 */
public class HttpUtils {

	/**
	 * GET 请求: returns the body, or Constant.STATE_FAIL ("fail") on any error. The request URLs
	 * carry raw JSON in their query, so what a URL can't carry is percent-encoded first.
	 */
	public static String getJsonContent(String url) {
		HttpURLConnection conn = null;
		try {
			URL u = new URL(url);
			String ascii = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(),
					u.getPath(), u.getQuery(), u.getRef()).toASCIIString();
			conn = (HttpURLConnection) new URL(ascii).openConnection();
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
			return out.toString("UTF-8");
		} catch (Exception e) {
			MyLog.toLog("请求失败：" + url + " " + e);
			return Constant.STATE_FAIL;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
