// Stand-in for the Umipay billing SDK: no payment service, so it answers unpaid.
package net.umipay.android;

public class UmipayOrderInfo {
	private final int status;
	private final String rid;
	private final String tradeNo;
	private final String cData;

	UmipayOrderInfo(int status, UmiPaymentInfo payment) {
		this.status = status;
		this.rid = payment.roleId;
		this.tradeNo = payment.tradeno;
		this.cData = payment.customInfo;
	}

	/** 1 paid. */
	public int getStatus() {
		return status;
	}

	public String getRid() {
		return rid;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public String getCData() {
		return cData;
	}
}
