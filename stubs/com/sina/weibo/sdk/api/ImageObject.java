// Stand-in for the Sina Weibo SDK: no account, no network; see standin.AppShare.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
	/** What setImageObject was given; may be null. */
	public Bitmap image;

	public void setImageObject(Bitmap image) {
		this.image = image;
	}
}
