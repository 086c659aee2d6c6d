package com.brirefen.mengpai.download;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 类描述：文件工具
 */
public class AdFileUtil {

	/**
	 * 描述：取得网络文件的大小（Content-Length），未知时为-1
	 */
	public static int getContentLengthFormUrl(String url) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setConnectTimeout(5 * 1000);
		// getContentLength sends the request. The finally block drops the connection without
		// reading the body, even if that call throws.
		try {
			return http.getContentLength();
		} finally {
			http.disconnect();
		}
	}
}
