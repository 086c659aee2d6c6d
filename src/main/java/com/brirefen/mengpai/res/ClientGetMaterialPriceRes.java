package com.brirefen.mengpai.res;

public class ClientGetMaterialPriceRes {

	private String materialPrice;

	/**
	 * The price is kept as a String. Callers parse it if they need a number.
	 */
	public String getMaterialPrice() {
		return materialPrice;
	}

	@Override
	public String toString() {
		return "ClientGetMaterialPriceRes [materialPrice=" + materialPrice + "]";
	}
}
