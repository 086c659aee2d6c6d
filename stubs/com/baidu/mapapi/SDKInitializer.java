// Stand-in for the Baidu map SDK's initializer (its search server can't be had): it keeps the
// application context, which the search stand-ins hand on to Android's Geocoder with.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
