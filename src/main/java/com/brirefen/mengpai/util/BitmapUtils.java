package com.brirefen.mengpai.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class BitmapUtils {

	/**
	 * 相册返回的Uri对应的文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		// file URIs already hold the path. Only content URIs need a query.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Uri contentUri = uri;
		String selection = null;
		String[] selectionArgs = null;
		// Document ids must look like "type:number". The part after ':' is the media _ID, so
		// "image:42" queries _ID = 42.
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// 文档Uri "image:<id>" 对应媒体库的一条记录
			contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			selection = MediaStore.Images.Media._ID + "=?";
			selectionArgs = new String[] { DocumentsContract.getDocumentId(uri).split(":")[1] };
		}
		Cursor cursor = context.getContentResolver().query(contentUri, new String[] { MediaStore.Images.Media.DATA }, selection, selectionArgs, null);
		String path = null;
		// Returns null when the query fails or finds no row.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 按目标宽高采样读取图片文件
	 */
	public static Bitmap getScaleBitmap(String path, int reqWidth, int reqHeight) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Example: 4000x3000 with a 1000x750 request gives sample 4. 4000/8 is below 1000, so it
		// stops there and decodes 1000x750.
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight, 2);
		options.inJustDecodeBounds = false;
		// Decodes through a stream that is closed in finally. A missing file throws
		// FileNotFoundException here.
		FileInputStream in = new FileInputStream(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 拍照数据按宽高缩放: the camera's JPEG is landscape while width x height is portrait, so the
	 * result is height x width, ready to be rotated. step is the sampling step (2 gives powers of two).
	 */
	public static Bitmap scaleImageByWidthAndHeight(byte[] data, int width, int height, int step) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// The target is oriented like the source. For example, width 720 and height 960 with a
		// 3264x2448 JPEG give w 960 and h 720.
		int w = options.outWidth > options.outHeight ? Math.max(width, height) : Math.min(width, height);
		int h = options.outWidth > options.outHeight ? Math.min(width, height) : Math.max(width, height);
		// Sampling first, then exact scaling. 3264x2448 with step 2 gives sample 2, then 1632x1224
		// is scaled to 960x720.
		options.inSampleSize = sampleSize(options, w, h, step);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// A non-positive target or a failed decode returns the sampled bitmap, or null, without
		// scaling.
		if (w <= 0 || h <= 0 || bitmap == null) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, int step) {
		int sample = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// The sample grows only while the next step still covers both requested sides. This
			// needs step >= 2; with step 1, sample never changes.
			while (options.outWidth / (sample * step) >= reqWidth && options.outHeight / (sample * step) >= reqHeight) {
				sample *= step;
			}
		}
		return sample;
	}

	public static Bitmap getBitmap(Bitmap bitmap, int width, int height, Matrix matrix) {
		// The (0,0,width,height) region must fit inside the source. It is transformed by matrix
		// with filtering.
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	public static Bitmap drawable2Bitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// Returns the drawable's own bitmap, not a copy.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size report -1, so each side is forced to at least 1 for
		// createBitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap getBitmapFromResources(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * 保存为JPEG文件
	 */
	public static boolean saveFile(Bitmap bitmap, String path) {
		try {
			File file = new File(path);
			// A bare file name has no parent. The resulting exception is caught and false is
			// returned.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// Saved at quality 100. JPEG drops alpha. Any exception returns false.
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return saved;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static InputStream Bitmap2InputStream(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless and keeps alpha, so a bitmap decoded from this stream matches the source
		// pixels.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	public static BitmapFactory.Options getBitmapOption(int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The decoder rounds non-power-of-two values down to a power of two.
		options.inSampleSize = inSampleSize;
		return options;
	}
}
