/*
 * Runs one task item on its own thread: get runs there, then the item is posted to a static
 * Handler that calls the listener's no-argument update. A Thread can start only once, so each
 * instance can execute a single item.
 */
package com.brirefen.mengpai.download;

import android.os.Handler;
import android.os.Message;

/**
 * 类描述：AdTask的线程基类 
 */
public class AdThread extends Thread{
    
	private static final boolean D = true;
    public AdTaskItem item = null;

    private static String TAG = "AbHttpThread";
    
    public void execute(AdTaskItem item){
    	this.item = item;
        start();
    }
    
    // 在此处加载需要下载和的方法
    @Override
    public void run() {
       
    	if(item != null){
			if(item.listener != null){
			
				item.listener.get(); // 执行此处的方法
				
				Message msg = handler.obtainMessage();
				msg.obj = item;
				handler.sendMessage(msg);
			}
		}
    	
    }
    
    private static Handler handler = new Handler() {
    	public void handleMessage(Message msg) {
    		AdTaskItem item =(AdTaskItem) msg.obj;
			item.listener.update(); // 执行此方法，下载或更新需要刷新的数据
    	}
    	
	};
    
}
