// Stand-in for the Umipay billing SDK: no payment service, so it answers unpaid.
package net.umipay.android.interfaces;

public interface InitCallbackListener {
	void onInitCallback(int code, String msg);
}
