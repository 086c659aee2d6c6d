/*
 * Uninstall-report response bean; StatisticSend compares uninstallFlag with "1", which records the
 * send date, and "0", which also stops further reports.
 */
package com.brirefen.mengpai.res;

public class ClientUninstallRes {
	
	
	private String uninstallFlag;

	public String getUninstallFlag() {
		return uninstallFlag;
	}

	public void setUninstallFlag(String uninstallFlag) {
		this.uninstallFlag = uninstallFlag;
	}

	@Override
	public String toString() {
		return "ClientUninstallRes [uninstallFlag=" + uninstallFlag + "]";
	}
	
	
	

}
