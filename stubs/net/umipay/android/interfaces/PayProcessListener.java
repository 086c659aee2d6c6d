// Stand-in for the Umipay billing SDK: no payment service, so it answers unpaid.
package net.umipay.android.interfaces;

public interface PayProcessListener {
	/** 1 paid, 2 cancelled. */
	void OnPayProcess(int code);
}
