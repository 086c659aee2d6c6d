// Stand-in for the WeChat SDK: no account, no network; see standin.AppShare.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	/** The picture's file. */
	public String imagePath;
}
