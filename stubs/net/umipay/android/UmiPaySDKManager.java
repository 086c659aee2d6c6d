// Stand-in for the Umipay billing SDK: no payment service, so it answers unpaid.
// The pay view reports the payment cancelled, on the main thread, and no paid order is made.
// Only a test's own call, deliverPaidOrderFromTest, hands the order receiver a paid order.
package net.umipay.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.umipay.android.interfaces.InitCallbackListener;
import net.umipay.android.interfaces.OrderReceiverListener;
import net.umipay.android.interfaces.PayProcessListener;

import java.util.ArrayList;
import java.util.List;

public class UmiPaySDKManager {
	private static final int PAID = 1;
	private static final int CANCELLED = 2;
	private static OrderReceiverListener orderReceiver;
	private static PayProcessListener payProcessListener;
	private static UmiPaymentInfo lastPayment;

	/**
	 * initListener is never called here, while the Umipay SDK reports its start-up result through
	 * onInitCallback.
	 */
	public static void initSDK(Context context, GameParamInfo params, InitCallbackListener initListener,
			OrderReceiverListener orderListener) {
		orderReceiver = orderListener;
	}

	public static void setPayProcessListener(PayProcessListener listener) {
		payProcessListener = listener;
	}

	public static void showPayView(Context context, UmiPaymentInfo payment) {
		lastPayment = payment;
		final PayProcessListener listener = payProcessListener;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.OnPayProcess(CANCELLED);
				}
			});
		}
	}

	/**
	 * For tests only: hands the registered order receiver a paid order for the last payment the
	 * pay view was shown, and returns the orders it handled. The app never calls this.
	 */
	public static List deliverPaidOrderFromTest() {
		if (lastPayment == null || orderReceiver == null) {
			throw new IllegalStateException("no pay view shown or no order receiver registered");
		}
		List<UmipayOrderInfo> orders = new ArrayList<UmipayOrderInfo>();
		orders.add(new UmipayOrderInfo(PAID, lastPayment));
		return orderReceiver.onReceiveOrders(orders);
	}
}
