package com.brirefen.mengpai.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.TestServer;
import com.brirefen.mengpai.activity.AppDetailActivity;
import com.brirefen.mengpai.activity.HomePageActivityTest;
import com.brirefen.mengpai.util.BitmapUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.weibo.sdk.android.api.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import photoservice.PhotoServer;

/**
 * The share screen as the camera's save opens it: the server's share text and app strip, and the
 * six targets through their SDK stand-ins, with the target app missing or installed.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	/** stubs/server/data/share.json, shareType 01. */
	private static final String SERVER_TEXT = "我用萌拍给照片加了水印，快来看看吧！";
	/**
	 * install() registers these packages, so the share targets count as installed.
	 */
	private static final String[] PACKAGES = { "com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo",
			"com.tencent.WBlog" };

	private Application app;
	private ActivityController<WXEntryActivity> controller;
	private WXEntryActivity share;
	private String path;

	@Before
	public void openShareScreen() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// A later start (the guide is past): home checks the version, the user picks "next time".
		HomePageActivityTest.home();
		// The camera's save: the photo as a JPEG file, its path handed on as "path".
		path = Environment.getExternalStorageDirectory() + "/mengpai/waterphoto/" + System.currentTimeMillis() + ".jpg";
		assertTrue(BitmapUtils.saveFile(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888), path));
		controller = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("path", path)).setup();
		share = controller.get();
		final LinearLayout strip = (LinearLayout) share.findViewById(R.id.share_list_appIconLayout);
		// Waits until both the app strip and the share info have loaded, so every test starts from
		// a loaded screen.
		TestServer.waitFor(() -> strip.getChildCount() > 0 && share.shareInfoRes != null);
		// Clears activities started during setup, so next() sees only the ones started by the
		// share.
		shadowOf(app).clearNextStartedActivities();
		ShadowToast.reset();
	}

	@Test
	public void screenShowsTargetsAndServerAppStripWhoseTapOpensDetail() throws Exception {
		ListView targets = (ListView) share.findViewById(R.id.shareListView);
		assertEquals(6, targets.getChildCount());
		assertEquals("分享到QQ空间", ((TextView) targets.getChildAt(5).findViewById(R.id.share_list_item_textview)).getText());
		assertEquals(SERVER_TEXT, share.shareInfoRes.getShare().getShareContent());
		// The server's share apps: appFlag 1 only.
		LinearLayout strip = (LinearLayout) share.findViewById(R.id.share_list_appIconLayout);
		assertEquals(1, strip.getChildCount());
		strip.getChildAt(0).performClick();
		Intent detail = next();
		assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("appId"));
	}

	@Test
	public void targetAppMissingShowsTheNoticeAndSendsNothing() throws Exception {
		// One notice per target index; QQ (0) and QZone (5) use the share_notice string.
		String[] notices = { app.getString(R.string.share_notice), "您未安装微信客户端,请先安装后分享!",
				"您未安装微信客户端,请先安装后分享!", "您未安装微博客户端,请先安装后分享!",
				"您未安装腾讯微博客户端,请先安装后分享!", app.getString(R.string.share_notice) };
		for (int target = 0; target < 6; target++) {
			ShadowToast.reset();
			tap(target);
			final String notice = notices[target];
			TestServer.waitFor(() -> ShadowToast.showedToast(notice));
		}
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void targetAppInstalledGetsPhotoAndTextAndServerGetsShareReports() throws Exception {
		install();
		Uri photo = Uri.fromFile(new File(path));
		// QQ: no sign-in; the attempt (4) and the share (3) are reported on channel 1.
		int[] before = { reports("4", "1"), reports("3", "1") };
		tap(0);
		assertShared("com.tencent.mobileqq", photo);
		awaitReports(before, "1");

		// WeChat friends (2) and moments (3): WeChat's answer comes back to this screen.
		for (int target = 1; target <= 2; target++) {
			String channel = String.valueOf(target + 1);
			int done = reports("3", channel);
			tap(target);
			// WeChat starts two activities; the newest is the answer and the one before it is the
			// send.
			Intent answer = next();
			assertSent(next(), "com.tencent.mm", photo);
			// Delivering WeChat's answer to this screen is what brings the success toast and the
			// report.
			controller.newIntent(answer);
			assertSuccess();
			// -1 means no sign-in report is expected for WeChat.
			awaitReports(new int[] { -1, done }, channel);
		}

		// Sina Weibo: SSO sign-in (4), the share, and Weibo's answer back to this screen (3).
		before = new int[] { reports("4", "4"), reports("3", "4") };
		tap(3);
		TestServer.waitFor(() -> ShadowToast.showedToast("授权成功"));
		Intent answer = next();
		// For Weibo, any photo stream is accepted, not only the file's own Uri.
		assertSent(next(), "com.sina.weibo", null);
		controller.newIntent(answer);
		assertSuccess();
		awaitReports(before, "4");

		// Tencent Weibo: SSO sign-in, then the confirm dialog with the server's text (3 only).
		before = new int[] { -1, reports("3", "5") };
		tap(4);
		Dialog dialog = awaitDialog();
		EditText edit = (EditText) dialog.findViewById(R.id.et_share_content);
		assertEquals(SERVER_TEXT, edit.getText().toString());
		// The text edited in the dialog is the text that is sent.
		edit.append(" 改过");
		dialog.findViewById(R.id.relative_share_sure).performClick();
		assertSuccess();
		Intent sent = next();
		assertSent(sent, "com.tencent.WBlog", null);
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(SERVER_TEXT + " 改过"));
		awaitReports(before, "5");

		// QZone: the attempt (4) and the share (3) on channel 6.
		before = new int[] { reports("4", "6"), reports("3", "6") };
		tap(5);
		assertShared("com.tencent.mobileqq", photo);
		awaitReports(before, "6");
	}

	@Test
	public void cancelledSharesShowCancelAndReportNothing() throws Exception {
		install();
		// WeChat answers "cancelled", then a share that goes through: one report, the latter's.
		int done = reports("3", "2");
		tap(1);
		Intent ok = next();
		// Discards the send, leaving only the answer to deliver.
		next();
		BaseResp cancelled = new BaseResp();
		cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		// The cancel answer goes straight to the screen; it must show a toast and add no report.
		share.onResp(cancelled);
		assertTrue(ShadowToast.showedToast("分享取消"));
		controller.newIntent(ok);
		awaitReports(new int[] { -1, done }, "2");
		// The extra wait lets a stray second report show up, so the count is checked to be exactly
		// one more.
		Thread.sleep(300);
		assertEquals(done + 1, reports("3", "2"));

		// Sina Weibo answers "cancelled".
		done = reports("3", "4");
		tap(3);
		// Discards both the answer and the send; the cancel is delivered by hand below.
		next();
		next();
		BaseResponse weiboCancelled = new BaseResponse();
		// errCode 1 is what this test passes as a Weibo cancel.
		weiboCancelled.errCode = 1;
		ShadowToast.reset();
		share.onResponse(weiboCancelled);
		assertTrue(ShadowToast.showedToast("分享取消"));
		assertFalse(ShadowToast.showedToast("分享成功"));

		// Tencent Weibo: cancel in the confirm dialog sends nothing; the saved sign-in then skips
		// straight to the dialog.
		tap(4);
		Dialog dialog = awaitDialog();
		dialog.findViewById(R.id.relative_share_cancle).performClick();
		assertFalse(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		tap(4);
		// The second tap opens a new dialog at once, with no further sign-in.
		assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
		// Neither cancel added a share report on channel 4.
		assertEquals(done, reports("3", "4"));
	}

	@Test
	public void expiredTencentWeiboSignInIsAskedForAgain() throws Exception {
		install();
		// A saved sign-in that ran out an hour ago: the dialog comes at once, the post is refused.
		Util.saveSharePersistent(app, "ACCESS_TOKEN", "old");
		Util.saveSharePersistent(app, "EXPIRES_IN", "60");
		Util.saveSharePersistent(app, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000 - 3600));
		tap(4);
		Dialog expired = awaitDialog();
		expired.findViewById(R.id.relative_share_sure).performClick();
		TestServer.waitFor(() -> ShadowToast.showedToast("sign-in expired"));
		// The next share signs in again and goes through.
		tap(4);
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != expired);
		ShadowDialog.getLatestDialog().findViewById(R.id.relative_share_sure).performClick();
		assertSuccess();
		// The new sign-in replaced the old token.
		assertFalse("old".equals(Util.getSharePersistent(app, "ACCESS_TOKEN")));
	}

	private void install() {
		for (String pkg : PACKAGES) {
			PackageInfo pi = new PackageInfo();
			pi.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(pi);
		}
	}

	private void tap(int target) {
		ListView targets = (ListView) share.findViewById(R.id.shareListView);
		// Position and id are both the row index.
		targets.performItemClick(targets.getChildAt(target), target, target);
	}

	/** The share handed to the app, the success toast. */
	private void assertShared(String pkg, Uri photo) throws Exception {
		assertSuccess();
		assertSent(next(), pkg, photo);
	}

	private void assertSuccess() throws Exception {
		TestServer.waitFor(() -> ShadowToast.showedToast("分享成功"));
		ShadowToast.reset();
	}

	/** ACTION_SEND to the app with the server's text and the photo (its file, or a decoded copy). */
	private static void assertSent(Intent send, String pkg, Uri photo) {
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(pkg, send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(SERVER_TEXT));
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// A null photo accepts any stream; otherwise the stream must be the photo file's Uri.
		assertTrue(stream != null && (photo == null || photo.equals(stream)));
	}

	/** The latest started activity (Robolectric hands them out newest first). */
	private Intent next() throws Exception {
		final Intent[] started = new Intent[1];
		// The array carries the found intent out of the lambda.
		TestServer.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}

	private static Dialog awaitDialog() throws Exception {
		// Waits for the share-content dialog in particular, not just any dialog.
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_share_content) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for one more report of each action, 4 (-1: none expected) and 3, on the channel. */
	private static void awaitReports(int[] before, String channel) throws Exception {
		// A negative before[0] skips the sign-in check; the share count must rise by exactly one.
		TestServer.waitFor(() -> (before[0] < 0 || reports("4", channel) == before[0] + 1) && reports("3", channel) == before[1] + 1);
	}

	/** clientActionAccept reports the server got for an action on a share channel. */
	private static int reports(String action, String channel) {
		int count = 0;
		for (JsonElement r : PhotoServer.received("clientActionAccept")) {
			JsonObject report = r.getAsJsonObject();
			// Reports without appAuthorize, or for another action or channel, are not counted.
			if (report.has("appAuthorize") && action.equals(report.get("appAction").getAsString())
					&& channel.equals(report.get("appAuthorize").getAsString())) {
				count++;
			}
		}
		return count;
	}
}
