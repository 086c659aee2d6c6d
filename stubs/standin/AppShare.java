// Stand-in helper shared by the sign-in and share SDK stand-ins (QQ, Sina Weibo, Tencent Weibo,
// WeChat): no account, no network. Sign-in asks PackageManager whether the target app is
// installed; a share is handed to that app as an ACTION_SEND Intent; answers go to the main thread.
package standin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AppShare {

	private AppShare() {
	}

	public static boolean installed(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The non-empty parts, one a line. */
	public static String text(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null && part.length() > 0) {
				sb.append(sb.length() > 0 ? "\n" : "").append(part);
			}
		}
		return sb.toString();
	}

	/**
	 * Hands the text and the image (a file path, else a bitmap; both may be null) to the app.
	 * Returns null when Android started the app, else what went wrong.
	 */
	public static String send(Context context, String pkg, String text, String imagePath, Bitmap image) {
		if (!installed(context, pkg)) {
			return pkg + " is not installed";
		}
		if (imagePath == null && image != null) {
			imagePath = save(context, image);
		}
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(pkg).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, text);
		if (imagePath != null) {
			intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return null;
		} catch (ActivityNotFoundException e) {
			return String.valueOf(e.getMessage());
		}
	}

	private static String save(Context context, Bitmap image) {
		File file = new File(context.getCacheDir(), "share.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				image.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (IOException e) {
			return null;
		}
	}

	public static void onMain(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
