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
     * @param index 当前下标
     * @param size 总大小
     */
    public void onDownloadSize(int index,int size,ProgressBar mProgressBar,TextView mSizeText,TextView mPercentText,LinearLayout mDownLayout);

}
