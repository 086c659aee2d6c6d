// Stand-in for the Baidu map SDK's initializer (its search server can't be had): the search
// stand-ins need no set-up, so there is nothing to initialize.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
