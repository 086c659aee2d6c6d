// Stand-in for the Sina Weibo SDK: no account, no network; see standin.AppShare.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject extends BaseMediaObject {
	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public String defaultText;

	/** A share Intent carries no thumbnail, so it is not kept. */
	public void setThumbImage(Bitmap thumb) {
	}
}
