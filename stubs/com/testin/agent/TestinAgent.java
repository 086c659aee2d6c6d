// Stand-in for the Testin crash-reporting SDK: there is no reporting service here, so the app's
// calls do nothing.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onStop(Context context) {
	}
}
