// Stand-in for the Umipay billing SDK: no payment service, so it answers unpaid.
package net.umipay.android;

public class UmiPaymentInfo {
	int serviceType;
	int payMoney;
	String desc;
	String tradeno;
	String roleId;
	String customInfo;

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	/** Yuan. */
	public void setPayMoney(int payMoney) {
		this.payMoney = payMoney;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}
}
