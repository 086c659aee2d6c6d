package com.brirefen.mengpai.download;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirefen.mengpai.bean.Font;
import com.brirefen.mengpai.tool.Constant;

import java.io.File;

/**
 * 类描述：字体文件下载器。记录保存在FontDown表中，由DownloadThread从已下载长度续传
 */
public class FileDownloader {

	private Context context;
	private Font mDownFont;
	private File saveFile;
	private DownFontDao mDownFontDao;
	private DownloadThread thread;
	/** 下载进行标记，暂停时置为false */
	private boolean flag = true;

	/**
	 * @param threadNum 下载线程数，只用一个线程
	 */
	public FileDownloader(Context context, Font downFont, int threadNum) {
		this.context = context;
		this.mDownFont = downFont;
		mDownFontDao = DownFontDao.getInstance(context);
		String url = downFont.getFontFileUrl();
		// A stored FontDown row for this URL means an earlier download. It resumes into the same
		// file from the recorded length.
		Font stored = mDownFontDao.queryData(url);
		if (stored != null) {
			saveFile = new File(stored.getDownPath());
			downFont.setDownLength(stored.getDownLength());
		} else {
			File dir = new File(Constant.DOWNLOAD_PATH + "fonts/");
			dir.mkdirs();
			// The file is named after the last URL path segment, so URLs ending in the same name
			// share one file.
			saveFile = new File(dir, url.substring(url.lastIndexOf("/") + 1));
			downFont.setDownLength(0);
			mDownFontDao.insertData(downFont, saveFile);
		}
		// The download path is set on both branches, so the Font always names the file its bytes
		// go to.
		downFont.setDownPath(saveFile.toString());
	}

	/**
	 * 开始下载，阻塞到下载线程结束或暂停，期间把已下载长度报给listener，完成时最后报一次总长度
	 */
	public int download(AdDownloadProgressListener listener, int position,
			ProgressBar mProgressBar, TextView mPercentText, TextView mSizeText,
			LinearLayout mDownLayout) throws InterruptedException {
		thread = new DownloadThread(context, this, mDownFont, saveFile);
		thread.start();
		// This polls every 500 ms. setFlag(false) ends the wait within one poll but does not stop
		// the thread itself.
		while (flag && thread.isAlive()) {
			thread.join(500);
			int length = mDownFont.getDownLength();
			// Only lengths below the total are reported here. The full total is reported once
			// after the loop, and only if the thread finished.
			if (length < mDownFont.getTotalLength()) {
				listener.onDownloadSize(length, position, mProgressBar,
						mPercentText, mSizeText, mDownLayout);
			}
		}
		if (thread.isFinish()) {
			listener.onDownloadSize(mDownFont.getTotalLength(), position,
					mProgressBar, mPercentText, mSizeText, mDownLayout);
		}
		// After a pause, this is the partial length reached so far.
		return mDownFont.getDownLength();
	}

	/** 保存下载进度 */
	public void updateData(Font font) {
		mDownFontDao.updateData(font);
	}

	public DownloadThread getThreads() {
		return thread;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
