// Stand-in for the Sina Weibo SDK: no account, no network; see standin.AppShare.
package com.sina.weibo.sdk.api;

/** What a Weibo message carries: text, image or webpage. */
public abstract class BaseMediaObject {
}
