package com.brirefen.mengpai.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

/**
 * 后台统计服务：定时执行UserAction，发送统计信息
 */
public class StatisticService extends Service {
	private Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer();
		// Runs UserAction at once, then every 5 seconds on the Timer's own thread, not the main
		// thread.
		timer.schedule(new UserAction(this), 0, 5000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed. onCreate then
		// starts a new timer.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Cancelling stops further runs, so the timer thread ends with the service.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
