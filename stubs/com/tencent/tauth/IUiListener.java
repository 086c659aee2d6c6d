// Stand-in for the QQ SDK: no account, no network; see standin.AppShare.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
