/*
 * Keeps downloaded bitmaps as files under Constant.DOWNLOAD_PATH, named from a hash of the image
 * URL. savaBmpData creates the directory when needed, replaces any file of that name and encodes
 * the bitmap in the format given by the name's extension. getBmp rebuilds the same name and
 * decodes the file if it is present. AsyncImageLoader reads here first and writes here after each
 * download.
 */
package com.brirefen.mengpai.tool;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用图片缓存文件
 * 
 */
public class FileCache {
	
	private String strImgPath = "";
	
	@SuppressLint("SdCardPath")
	private FileCache() {
		this.strImgPath = Constant.DOWNLOAD_PATH;
	}
	
	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static FileCache fileCache;
	
	public static FileCache getInstance() {
		if (fileCache == null) {
			fileCache = new FileCache();
		}
		return fileCache;
	}
	
	/**
	 * 图片保存，保持到本地
	 * 
	 * @param imgurl
	 *            图片url，目前的处理方式为，取url的hashcode作为object的文件名，后缀名与url的后缀名相同
	 * @param bmp
	 *            图片data
	 * @return 返回true
	 */
	public boolean savaBmpData(String imgurl, Bitmap bmp) {
		String imgName = imgName(imgurl);
		MyLog.toLog("图片保存路径："+imgName);
		File imgFileDirs = new File(strImgPath);
		if(!imgFileDirs.exists()){
			imgFileDirs.mkdirs();
		}
		File fImg = new File(strImgPath + imgName);
		if (fImg.exists()) {
			fImg.delete();
		}
		writeToFile(bmp, fImg);
		// Returns true whatever writeToFile reports.
		return true;
	}
	/**
	 * The file name is the URL's hashCode plus the extension of its last path segment. For
	 * example, ".../a.png" becomes "<hash>.png"; a segment with no dot gets ".png". Two URLs
	 * with the same hash share one file.
	 */
	private static String imgName(String imgurl) {
		String imgSegment = imgurl.substring(imgurl.lastIndexOf("/") + 1);
		return String.valueOf(imgurl.hashCode())
				+ (imgSegment.contains(".") ? imgSegment.substring(imgSegment.lastIndexOf(".")) : ".png");
	}
	/**
	 * Returns null for a null or empty URL, a missing file, or a file that cannot be decoded.
	 */
	public Bitmap getBmp(String imgurl){
		Bitmap bitmap = null;
		if(imgurl == null || "".equals(imgurl))
			return null;
		String imgName = imgName(imgurl);
		File imgFile = new File(strImgPath+imgName);
		MyLog.toLog("下载图片的文件路径："+strImgPath+imgName);
		if(imgFile.exists()){
		   try {
			FileInputStream fis = new FileInputStream(imgFile);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel and drops any alpha channel, so transparent PNGs
			// come back opaque.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(fis, null, opt);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		else{
			MyLog.toLog("需要加载的大图本地不存在");
		}
		return bitmap;
	}
	private boolean writeToFile(Bitmap bmp, File file) {
		FileOutputStream fos = null;
		String name = file.getName();
		// The name always contains a dot because imgName adds an extension, so lastIndexOf never
		// returns -1 here.
		String geShi = name.substring(name.lastIndexOf('.'));
		try {
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			// JPEG, JPG and PNG are written at quality 100. Any other extension writes nothing,
			// leaving an empty file, yet the method still returns true.
			if (bmp != null) {
				if (".JPEG".equalsIgnoreCase(geShi)
						|| ".JPG".equalsIgnoreCase(geShi)) {
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
				} else if (".PNG".equalsIgnoreCase(geShi)) {
					bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
					bos.flush();
					bos.close();
				}
				return true;
			} else {
				// A null bitmap also leaves an empty file and returns false.
				bos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					Log.v("错误", "图片写入缓存文件错误");
				}
			}
		}
		return false;
	}
}
