/*
 * On each connectivity broadcast, checks whether the device is connected and posts message code 23
 * to the handler when it is, or 33 when it is not. When a connection comes up and the app has no
 * city yet, it first zeroes the app's fixFrequency and calls setLocationOption(true).
 */
package com.brirefen.mengpai.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.util.NetUtils;

public class NetworkStateReceiver extends BroadcastReceiver {

	private App app;
	Handler handler;

	public NetworkStateReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		app = (App) context.getApplicationContext();
		if (NetUtils.isNetworkConnected(context)) {

			// 网络已连接但还没有城市信息时，重新获取定位信息
			if (app.getCity().equals("")) {
				app.fixFrequency = 0;
				app.setLocationOption(true);
			}

			// The message comes from the handler's own pool, so it is already targeted at that
			// handler.
			Message msg = handler.obtainMessage();
			msg.what = 23;
			handler.sendMessage(msg);
		} else {

			Message msg = handler.obtainMessage();
			msg.what = 33;
			handler.sendMessage(msg);
		}
	}
}
