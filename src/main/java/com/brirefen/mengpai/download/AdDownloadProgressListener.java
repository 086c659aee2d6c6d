package com.brirefen.mengpai.download;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 类描述：下载状态和进度接口
 */
public interface AdDownloadProgressListener {
    
    /**
     * 下载进度
     * @param size 已下载大小
     * @param position 当前下标
     */
    public void onDownloadSize(int size,int position,ProgressBar mProgressBar,TextView mPercentText,TextView mSizeText,LinearLayout mDownLayout);

}
