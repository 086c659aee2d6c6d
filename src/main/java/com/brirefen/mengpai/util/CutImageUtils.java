/*
 * Saves a PNG snapshot of one view when a click arrives. onClick renders the view into its drawing
 * cache and passes that bitmap to saveFile, which replaces any file at the configured path.
 * Failures are only logged.
 */
package com.brirefen.mengpai.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CutImageUtils implements View.OnClickListener {

	View cutView;
	String savepath;

	public CutImageUtils(View view, String savepatha) {
		cutView = view;
		savepath = savepatha;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		// 启用绘图缓存
		cutView.setDrawingCacheEnabled(true);
		// 调用下面这个方法确保你截图的时候，不会报null
		cutView.buildDrawingCache();
		// 调用getDrawingCache方法，获取当前视图的截图
		Bitmap bitmap = cutView.getDrawingCache();
		if (bitmap != null) {
			try {
				File file = new File(savepath);
				saveFile(bitmap, file);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("qiyi", "保存失败");
			}
		} else {
			Log.i("qiyi", "获取缓存失败");
		}
	}

	/**
	 * Returns true only when a non-null bitmap was compressed and flushed. A null bitmap still
	 * deletes any old file and leaves an empty one behind, and the method returns false.
	 */
	public boolean saveFile(Bitmap bmp, File file) {
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			if (bmp != null) {
				// The quality value 100 has no effect with the lossless PNG format.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
				Log.i("qiyi", "保存成功");
				return true;
			}
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;

	}
}
