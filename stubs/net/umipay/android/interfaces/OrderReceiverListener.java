// Stand-in for the Umipay billing SDK: no payment service, so it answers unpaid.
package net.umipay.android.interfaces;

import java.util.List;

public interface OrderReceiverListener {
	/** Takes UmipayOrderInfo orders and returns the ones the app has handled. */
	List onReceiveOrders(List orders);
}
