/*
 * Callback reporting a single downloaded-size value as an int.
 */
package com.brirefen.mengpai.download;

/**
 * 文件下载进度的接口
 */
public interface DownloadProgressListener {
        public void onDownloadSize(int size);
}
