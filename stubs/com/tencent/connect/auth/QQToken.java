// Stand-in for the QQ SDK: no account, no network; see standin.AppShare.
package com.tencent.connect.auth;

/** The app's sign-in with QQ; the stand-in needs no account, so it holds nothing. */
public class QQToken {
}
