// Stand-in for the QQ SDK: no account, no network; see standin.AppShare.
package com.tencent.tauth;

public class UiError {
	public final String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
