/*
 * Downloads one font file on a background thread, resuming from the byte count stored in its Font
 * and writing into a save file at that offset. After each chunk the Font's progress is handed to
 * the FileDownloader. When the count reaches the total length, downloadPicture starts another
 * thread. That thread saves the font's icon from the adapter's drawable cache, appends a Font to
 * HomePageActivity.listFonts and inserts a FontLib row. Callers stop the loop with setFlag(false)
 * and read isFinish afterwards.
 */
package com.brirefen.mengpai.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.brirefen.mengpai.activity.HomePageActivity;
import com.brirefen.mengpai.adapter.FontLibAdapter;
import com.brirefen.mengpai.bean.Font;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class DownloadThread extends Thread {

	private static final String TAG = "DownloadThread";

	private Context mContext;
	private File saveFile;
	private Font mDownFont = null;
	/**
	 * Set only when the downloaded length exactly equals the total; a stream that ends early
	 * leaves it false.
	 */
	private boolean finish = false;// 下载完成标记
	private boolean flag = false;// 下载进行标记
	private FileDownloader downloader = null;

	public DownloadThread(Context context, FileDownloader downloader,
			Font downFont, File saveFile) {
		this.mContext = context;
		this.saveFile = saveFile;
		this.downloader = downloader;
		this.mDownFont = downFont;
	}

	public void run() {
		InputStream inStream = null;
		RandomAccessFile threadfile = null;
		try {
			flag = true;
			// With nothing left, for example 1000 of 1000 bytes, no request is made and finish
			// stays false.
			if (mDownFont.getDownLength() < mDownFont.getTotalLength()) {
				// 已下载长度小于总长度，表示还未下载完成，执行下载
				URL mUrl = new URL(mDownFont.getFontFileUrl());
				HttpURLConnection http = (HttpURLConnection) mUrl
						.openConnection();
				http.setConnectTimeout(5 * 1000);
				http.setRequestMethod("GET");
				http.setRequestProperty(
						"Accept",
						"image/gif, image/jpeg, image/pjpeg, image/pjpeg, "
								+ "application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, "
								+ "application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
				http.setRequestProperty("Accept-Language", "zh-CN");
				http.setRequestProperty("Referer", mDownFont.getFontFileUrl());
				http.setRequestProperty("Charset", "UTF-8");
				// Asks for the remainder: with 300 of 1000 bytes stored, the header reads
				// bytes=300-1000.
				http.setRequestProperty("Range", "bytes="
						+ mDownFont.getDownLength() + "-"
						+ mDownFont.getTotalLength());
				http.setRequestProperty(
						"User-Agent",
						"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; "
								+ ".NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
				http.setRequestProperty("Connection", "Keep-Alive");
				inStream = http.getInputStream();
				// A server that ignores the range answers 200 with the whole file, which is then
				// written again from the start.
				if (http.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					mDownFont.setDownLength(0);
				}
				byte[] buffer = new byte[1024];
				int offset;
				// Mode rwd writes each chunk's content to storage synchronously. Seeking to the
				// stored length places new bytes after those already saved, or at 0 after a full
				// response.
				threadfile = new RandomAccessFile(saveFile, "rwd");
				threadfile.seek(mDownFont.getDownLength());
				// Each pass reads up to 1024 bytes; the loop also ends when setFlag(false) clears
				// flag or the stream runs out.
				while (flag
						&& ((offset = inStream.read(buffer, 0, 1024)) != -1)) {
					Log.d(TAG, "offset:" + offset);
					if (offset == 0)
						continue;
					threadfile.write(buffer, 0, offset);
					
					// Example: at 300 bytes, a 1024-byte read moves the count to 1324, and the
					// Font, with its local path, is handed to the downloader after every chunk.
					mDownFont.setDownLength(mDownFont.getDownLength()
							+ offset);
					Log.d(TAG,
							"DownLength:" + mDownFont.getDownLength() + "/"
									+ mDownFont.getTotalLength());
					mDownFont.setDownPath("" + saveFile);
					downloader.updateData(mDownFont);
					if (mDownFont.getDownLength() == mDownFont
							.getTotalLength()) {
						//下载完成后下载图片
						downloadPicture(mDownFont);
						finish = true;
						flag = false;
						break;
					}
				}// while
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the in-memory count resets to 0, so a later run with this same Font
			// requests from byte 0.
			mDownFont.setDownLength(0);
		} finally {
			try {
				if (null != threadfile) {
					threadfile.close();
				}
				if (null != inStream) {
					inStream.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 下载图片
	 * 
	 */
	public void downloadPicture(final Font mFontPos) {
		new Thread() {
			public void run() {
				super.run();

				try {
						Drawable drawable = null;
						// Linear search of the shared drawable map for the entry whose key equals
						// the font's name icon; with no match nothing is saved or inserted.
						Iterator<Map.Entry<String, Drawable>> it = FontLibAdapter.listDrawble.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry<String, Drawable> entry = it.next();
							String keyVlue = entry.getKey();
							Log.i("LOG", "key= " + keyVlue
									+ " and value= " + entry.getValue());
							if (keyVlue.equals(mFontPos.getFontNameIcon())) {
								drawable = entry.getValue();
								break;
							}

						}
						if (null != drawable) {
							Log.i("LOG", "图片保存成功！");
							Bitmap bitmap = drawableToBitamp(drawable);
							String iconPath = saveFontIcon(bitmap,
									mFontPos.getFontNameIcon());
							mFontPos.setFontIconPath(iconPath);
							String[] groupKeys = {
									"font_id",
									"font_name_icon",
									"font_localpath" };
							// 获得字体并写到listFonts中
							Font mFont = new Font();
							// The list entry and the FontLib row both take the id and local path
							// from this thread's own Font, plus the icon path just saved.
							mFont.setFontId(mDownFont.getFontId());
							mFont.setFontNameIcon(iconPath);
							mFont.setFontFileUrl(mDownFont.getDownPath());
							HomePageActivity.listFonts.add(mFont);
							// 插入数据
							MeterialDeatailDataOperation.insert(mContext,
									"FontLib",
									groupKeys, new String[] {
											mDownFont.getFontId(), iconPath,
											mDownFont.getDownPath() });
							Log.i("LOG", "插入数据!!!");
						}
				} catch (IOException e) {
					Log.i("LOG", "图片保存失败！");
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * 
	 * drawable转换成bitmap
	 * 
	 * @param drawable
	 * @return
	 */
	private Bitmap drawableToBitamp(Drawable drawable) {
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	// 保存字体icon
	private String saveFontIcon(Bitmap bm, String url) throws IOException {

		// Icons go under the app cache directory; each name is the current time in milliseconds
		// plus .png or .jpg, saved at quality 100.
		String SAVE_PATH = mContext.getCacheDir().getAbsolutePath()
				+ "/mengpai/" + "fontnameicon/";
		boolean isPng = fontIconNameSuffix(url);

		String captureName = null;

		// 保存该图片的目录
		File fileFolder = new File(SAVE_PATH);
		if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
			fileFolder.mkdirs();
		}

		if (isPng) {
			captureName = SAVE_PATH + System.currentTimeMillis() + ".png";
		} else {
			captureName = SAVE_PATH + System.currentTimeMillis() + ".jpg";
		}

		File captureFile = new File(captureName);
		BufferedOutputStream out = new BufferedOutputStream(
				new FileOutputStream(captureFile));

		if (isPng) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		} else {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		out.flush();
		out.close();

		return captureName;

	}

	/**
	 * 
	 * 描述：字体icon名字后缀 参数：name
	 * 
	 * @return
	 */
	private boolean fontIconNameSuffix(String name) {

		// Checks only the text after the last slash: icons/A.png gives A.PNG, which contains PNG;
		// without a slash the whole string is checked.
		name = name.substring(name.lastIndexOf("/") + 1);
		return name.toUpperCase().contains("PNG");

	}

	public boolean isFinish() {
		return finish;
	}

	public File getSaveFile() {
		return saveFile;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
