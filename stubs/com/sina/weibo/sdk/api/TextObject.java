// Stand-in for the Sina Weibo SDK: no account, no network; see standin.AppShare.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
	public String text;
}
