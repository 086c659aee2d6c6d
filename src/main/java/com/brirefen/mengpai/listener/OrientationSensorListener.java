package com.brirefen.mengpai.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * 重力传感器监听：把手机方向(0~359度，平放时-1)以 what=888、arg1=角度 发给handler。
 */
public class OrientationSensorListener implements SensorEventListener {
	private Handler rotateHandler;

	public OrientationSensorListener(Handler handler) {
		rotateHandler = handler;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = -event.values[0], y = -event.values[1], z = -event.values[2];
		int orientation = -1;
		// 手机接近平放时角度不可靠
		if (4 * (x * x + y * y) >= z * z) {
			orientation = 90 - Math.round((float) Math.toDegrees(Math.atan2(-y, x)));
			// Wraps negative results into 0..359, so -90 becomes 270.
			orientation = (orientation % 360 + 360) % 360;
		}
		rotateHandler.obtainMessage(888, orientation, 0).sendToTarget();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
