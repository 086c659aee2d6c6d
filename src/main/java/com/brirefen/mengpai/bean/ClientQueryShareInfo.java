package com.brirefen.mengpai.bean;

/**
 * The text the server gives for shares.
 */
public class ClientQueryShareInfo {
	/**
	 * The only field; it is null if the reply lacks the shareContent key.
	 */
	private String shareContent;

	public String getShareContent() {
		return shareContent;
	}

	@Override
	public String toString() {
		return "ClientQueryShareInfo [shareContent=" + shareContent + "]";
	}
}
