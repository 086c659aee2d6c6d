package com.brirefen.mengpai.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.asynload.HttpUtils;
import com.brirefen.mengpai.tool.MyLog;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 天气查询: the city's code from res/raw/citychina ("name=code" lines), then the weather service's
 * city info; its "weatherinfo" object (temp1, temp2, weather) goes to handler on the main thread.
 */
public class httpUtils {
	private static httpUtils instance;
	/**
	 * Receives what=0 with the weatherinfo JSONObject as obj, on the main thread; while null,
	 * results are dropped.
	 */
	public Handler handler;

	public static synchronized httpUtils GetHttpObject() {
		if (instance == null) {
			instance = new httpUtils();
		}
		return instance;
	}

	public void initWaetherData(final Context context, final String city) {
		// Reading the raw file and the network happens off the main thread; each call starts its
		// own thread.
		new Thread() {
			@Override
			public void run() {
				try {
					String code = getCityCode(context, city);
					// Unknown city: logged only, and the handler gets nothing.
					if (code == null) {
						MyLog.toLog("没有城市代码：" + city);
						return;
					}
					String json = HttpUtils.getJsonContent("http://www.weather.com.cn/data/cityinfo/" + code + ".html");
					final JSONObject weatherinfo = new JSONObject(json).getJSONObject("weatherinfo");
					// The handler field is read on the main thread, when the post runs.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (handler != null) {
								handler.sendMessage(handler.obtainMessage(0, weatherinfo));
							}
						}
					});
				} catch (Exception e) {
					// Any failure, whether network, bad JSON or no "weatherinfo", is only logged.
					MyLog.toLog("天气获取失败：" + e);
				}
			}
		}.start();
	}

	private String getCityCode(Context context, String city) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.citychina), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// eq > 0 skips lines without '=' or starting with it; the first exact,
				// case-sensitive match wins.
				int eq = line.indexOf('=');
				if (eq > 0 && line.substring(0, eq).trim().equals(city)) {
					return line.substring(eq + 1).trim();
				}
			}
			return null;
		} finally {
			// Closed on a match, on no match and on an exception.
			reader.close();
		}
	}
}
