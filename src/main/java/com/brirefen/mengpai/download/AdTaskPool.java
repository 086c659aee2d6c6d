/*
 * Runs task callbacks on a shared fixed-size thread pool and delivers their results through a
 * Handler created when the class loads. execute submits an item whose listener's get runs on a
 * pool thread. The item is then posted to the handler, which calls the update variant matching the
 * listener's type. The single instance and the executor are static and built at class load.
 * Shutting down blocks the caller, polling every millisecond, until the executor terminates.
 */
package com.brirefen.mengpai.download;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 类描述：AbTask的线程池管理类
 */
public class AdTaskPool {

    private static String TAG = "AbTaskPool";

    private static AdTaskPool mAbTaskPool = null;
    private static int nThreads = 5;
    
    
    
    // 一个Java中的任务执行线程池(ExecutorService)
	private static ExecutorService executorService = null;

	private static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			AdTaskItem item = (AdTaskItem) msg.obj;
			// List listeners get the result cast to List<?>, object listeners get it as is, and
			// any other listener gets the no-argument update.
			if (item.getListener() instanceof AdTaskListListener) {
				((AdTaskListListener) item.listener).update((List<?>) item.getResult());
			} else if (item.getListener() instanceof AdTaskObjectListener) {
				((AdTaskObjectListener) item.listener).update(item.getResult());
			}else{
				item.listener.update(); 
			}
		}
	
	};

    /**
	 * 覆盖构造函数，设置某些属性 以满足特殊需要(设置FixedThreadPool线程池)
	 */
	protected AdTaskPool(int nThreads) {
        executorService = Executors.newFixedThreadPool(nThreads);
	}

	public static AdTaskPool getInstance() {
		return mAbTaskPool;
	}

	public void execute(final AdTaskItem item) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					// If the listener is null, or get throws, nothing is posted to the handler.
					if (item.listener != null) {
						item.listener.get(); // 执行此处的方法
						Message msg = handler.obtainMessage();
						msg.obj = item;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	public static ExecutorService getExecutorService() {
        return executorService;
    }

	// 停止所有的任务(包括执行中和排队中)
	public void shutdownNow() {
		if (!executorService.isTerminated()) {
			executorService.shutdownNow();
			listenShutdown(); // 监听线程池是否关闭
		}
	}

	// 停止所有任务，不包括排队中的(只有任务执行完成后，才能进行其他操作)
	public void shutdown() {
		if (!executorService.isTerminated()) {
			executorService.shutdown();
			listenShutdown();// 监听线程池是否关闭
		}
	}

	// 监听线程池是否关闭
	public void listenShutdown() {
		try {
			while (true) {
				// 等待关闭
				if (executorService.awaitTermination(1, TimeUnit.MILLISECONDS)) {
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    static {

        // 加载class的时候就建立了一个单例
        nThreads=AdAppUtil.getNumCores();
        // With getNumCores returning 4, the pool gets 20 threads.
        mAbTaskPool = new AdTaskPool(nThreads*5);

    }


}
