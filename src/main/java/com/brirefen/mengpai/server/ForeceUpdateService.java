/*
 * Downloads an update file on a background thread and shows percentage progress in the given
 * ProgressBar and TextView. When the download completes it hands the saved file to
 * CommonUtil.setups and finishes the Activity; on failure it shows a toast and finishes the
 * Activity. startUpdate stores the URL and target file in fields, then starts updateRunnable. That
 * thread calls downloadUpdateFile, which posts progress messages, and afterwards posts 0 for a
 * positive byte count or 1 on any exception. updateHandler applies these messages on its own
 * thread.
 */
package com.brirefen.mengpai.server;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirefen.mengpai.tool.Constant;
import com.brirefen.mengpai.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ForeceUpdateService {

    Activity context;
    private File updateDir = null;
    private File updateFile = null;
    String downloadPath; // 下载路径
    ProgressBar progerssbar;
    TextView progressText;

    public ForeceUpdateService(Activity context, ProgressBar progerssbar,
                               TextView progressText) {
        this.context = context;
        this.progerssbar = progerssbar;
        this.progressText = progressText;
    }

    /**
     * Handler() without a Looper binds to the Looper of the thread constructing this object, so
     * construct it on the UI thread for the view updates and toast; what 9 carries the percent in
     * arg1, 0 means done, 1 means failure.
     */
    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9:
                    int progress = msg.arg1;
                    progerssbar.setProgress(progress);
                    progressText.setText(progress + "%");
                    break;
                case 0:
                    // Rebuilds the saved name the same way startUpdate does, e.g. a path ending in
                    // /pkg/app.apk gives app.apk appended to Constant.DOWNLOAD_PATH.
                    String fileName = downloadPath.substring(downloadPath
                            .lastIndexOf('/') + 1);
                    String updateName = Constant.DOWNLOAD_PATH + fileName;

                    CommonUtil.setups(context, updateName, null);
                    context.finish();
                    break;
                case 1:
                    Toast.makeText(context, "新版本下载失败!", Toast.LENGTH_LONG).show();
                    context.finish();
                    break;
            }
        }
    };

    /**
     * Sets the fields the thread and handler both read; the text after the last '/' (the whole
     * string when there is none) becomes the target file name.
     */
    public void startUpdate(String downloadPath) {
        this.downloadPath = downloadPath;
        updateDir = new File(Constant.DOWNLOAD_PATH);
        updateFile = new File(updateDir.getPath(), downloadPath.substring(downloadPath
                .lastIndexOf('/') + 1));
        new Thread(new updateRunnable()).start();

    }

    class updateRunnable implements Runnable {
        @Override
        public void run() {
            try {
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }

                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }

                // A zero-byte download posts neither 0 nor 1, so the Activity stays open.
                if (downloadUpdateFile(downloadPath, updateFile) > 0) {
                    updateHandler.sendEmptyMessage(0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure, including the 404 check in downloadUpdateFile or a file-creation
                // error, ends with a toast and the Activity finished.
                updateHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 下载文件
     *
     * @param downloadUrl
     *            下载地址
     * @param saveFile
     *            储存文件路径
     * @return 已下载的字节数
     */
    public long downloadUpdateFile(String downloadUrl, File saveFile)
            throws Exception {

        int downloadCount = 0;
        int currentSize = 0;
        long totalSize = 0;
        int updateTotalSize = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent",
                    "PacificHttpClient");
            if (currentSize > 0) {
                httpConnection.setRequestProperty("RANGE", "bytes="
                        + currentSize + "-");
            }
            httpConnection.setConnectTimeout(20000);
            // Content length is -1 when the server sends none; progress is then never reported,
            // though the download still runs to the end.
            updateTotalSize = httpConnection.getContentLength();
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = httpConnection.getInputStream();
            // Append false truncates whatever the file held before, including the empty file
            // created in updateRunnable.
            fos = new FileOutputStream(saveFile, false);
            byte buffer[] = new byte[4096];
            int readsize = 0;
            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;

                // Posts the first chunk's percent, then only when percent exceeds downloadCount +
                // 1; e.g. a 100000-byte file posts 4 after 4096 bytes (count 1), then 8 after 8192
                // bytes because 7 > 1 (count 2).
                if (updateTotalSize > 0 && (downloadCount == 0
                        || (int) (totalSize * 100 / updateTotalSize) - 1 > downloadCount)) {
                    downloadCount += 1;
                    Message message = new Message();
                    message.arg1 = (int) (totalSize * 100 / updateTotalSize);
                    message.what = 9;
                    updateHandler.sendMessage(message);
                }
            }
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        // updateRunnable treats any positive total as success.
        return totalSize;
    }

}
