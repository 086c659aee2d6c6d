/*
 * Registers a NetworkStateReceiver for connectivity-change broadcasts on the given Context and
 * passes the caller's Handler through, so connection results arrive as handler messages.
 * registerReceiver does the first setup. onPause unregisters the current receiver, and onResume
 * registers a fresh one with the same filter, so the two are called as a pair.
 */
package com.brirefen.mengpai.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

public class NetWorkReceiver {

	Context context;
	IntentFilter filter;
	NetworkStateReceiver receiver;
	Handler handler;

	public NetWorkReceiver(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

	}

	public void registerReceiver() {
		// Any receiver from an earlier call is dropped first so that two receivers never both post
		// to the handler.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
		filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		receiver = new NetworkStateReceiver(handler);
		context.registerReceiver(receiver, filter);
	}

	public void onPause() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	public void onResume() {
		// getFilter builds the filter when it is missing, so this check always passes and onResume
		// registers even if registerReceiver was never called.
		if (getFilter() != null) {
			receiver = new NetworkStateReceiver(handler);
			context.registerReceiver(receiver, getFilter());
		}
	}

	public IntentFilter getFilter() {
		if (filter == null) {
			filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		}
		return filter;
	}

}
