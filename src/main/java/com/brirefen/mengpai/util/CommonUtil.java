package com.brirefen.mengpai.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Surface;
import android.view.View;

import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.sharedpreferences.PhoneInfoFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class CommonUtil {

	/**
	 * 按宽度等比缩放
	 */
	public static Bitmap scalePicture(Bitmap bitmap, int width) {
		// Float math avoids integer truncation. For example, 1000x750 scaled to width 480 gives
		// height 360, with a minimum of 1.
		int height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, Math.max(height, 1), true);
	}

	/**
	 * 控件的宽高 {width, height}
	 */
	public static int[] getLayoutSize(View view) {
		// Both values are 0 until the view has been laid out.
		return new int[] { view.getWidth(), view.getHeight() };
	}

	/**
	 * 当前日期时间: 0 "yyyy-MM-dd"; 1 "HH:mm;yyyy.MM.dd"; 2 "yyyy-MM-dd;HH:mm"
	 */
	public static String getcurrentTimeDate(int type) {
		// type must be 0, 1 or 2, or the array lookup throws.
		String[] patterns = { "yyyy-MM-dd", "HH:mm;yyyy.MM.dd", "yyyy-MM-dd;HH:mm" };
		return new SimpleDateFormat(patterns[type], Locale.CHINA).format(new Date());
	}

	/**
	 * 用户标识: mac地址加imei
	 */
	public static String mac_and_imei(Context context) {
		PhoneInfoFile file = new PhoneInfoFile(context);
		// A null part appears as the text "null" in the id.
		return file.getMacAddress() + "_" + file.getImei();
	}

	/**
	 * 应用是否已安装
	 */
	public static boolean isAppInPhone(Context context, String packageName) {
		try {
			// getPackageInfo throws when the package is missing. Any exception counts as not
			// installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 系统下载; 推荐应用(appId不为空)记入AppInstall, 安装后统计下载
	 */
	public static void systemDownload(Context context, String url, String appId, String packageName) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// The notification title is the last URL path segment.
		request.setTitle(url.substring(url.lastIndexOf('/') + 1));
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		// Adds one AppInstall row per appId with is_install "0". Repeat downloads don't add
		// another, and a null appId adds none.
		if (appId != null && !MeterialDeatailDataOperation.queryAppInstallByAppId(context, appId)) {
			MeterialDeatailDataOperation.insert(context, "AppInstall", new String[] { "app_id", "package_name", "is_install" },
					new String[] { appId, packageName, "0" });
		}
	}

	/**
	 * 文件大小描述
	 */
	public static String getSizeDesc(long size) {
		// Binary units: 1536 gives "1.50KB" and 3145728 gives "3.00MB". Locale.US keeps the
		// decimal point a dot.
		if (size >= 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", size / 1048576f);
		} else if (size >= 1024) {
			return String.format(Locale.US, "%.2fKB", size / 1024f);
		}
		return size + "B";
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// +0.5 rounds positive values to the nearest integer. For example, 3dp at density 1.5
		// gives 5px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Same rounding, but divides by scaledDensity, which includes the user's font scale.
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static byte[] InputStreamToByte(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		// Reads to the end of the stream. The caller still closes it.
		while ((len = is.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		return out.toByteArray();
	}

	/**
	 * 安装apk; type为空时按apk安装
	 */
	public static void setups(Activity activity, String apkPath, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), type != null ? type : "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * 服务是否在运行 (按类名)
	 */
	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches any class whose name ends in "." plus serviceName, whatever its package. On
		// newer Android versions, only the app's own services are listed.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().endsWith("." + serviceName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 相机预览需要旋转的角度
	 */
	public static int getPreviewDegree(Activity activity) {
		// Natural orientation maps to 90 and ROTATION_90 to 0. 180 and 270 map to 270 and 180.
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			return 0;
		case Surface.ROTATION_180:
			return 270;
		case Surface.ROTATION_270:
			return 180;
		default:
			return 90;
		}
	}

	/**
	 * 经输入流复制一份图片
	 */
	public static Bitmap getBitmapByInputStream(Bitmap bitmap) {
		// The PNG round trip gives a separate, immutable bitmap at the cost of a full encode and
		// decode.
		return BitmapFactory.decodeStream(BitmapUtils.Bitmap2InputStream(bitmap));
	}
}
