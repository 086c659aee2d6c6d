package com.brirefen.mengpai.asynload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池管理: tasks wait in a queue, taken first-in first-out (type 0) or last-in first-out
 * (type 1) whenever one of the pool's threads is free.
 */
public class ThreadPoolManager {
	private final int type;
	private final LinkedBlockingDeque<ThreadPoolTask> taskQueue = new LinkedBlockingDeque<ThreadPoolTask>();
	private final Semaphore freeThreads;
	private final ExecutorService pool;

	public ThreadPoolManager(int type, int poolSize) {
		this.type = type;
		// There are as many permits as pool threads, so the dispatcher never hands over more tasks
		// than there are free threads, and the executor's own queue stays empty.
		freeThreads = new Semaphore(poolSize);
		pool = Executors.newFixedThreadPool(poolSize, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "ThreadPoolManager");
				// Daemon threads, so pending or running tasks do not keep the process alive.
				t.setDaemon(true);
				return t;
			}
		});
	}

	/**
	 * 开始分发任务
	 */
	public void start() {
		Thread dispatcher = new Thread("ThreadPoolManager-dispatcher") {
			@Override
			public void run() {
				try {
					while (true) {
						// A permit is acquired before a task is taken, so a task is picked only
						// once a thread is free; this is what lets type 1 run the newest task
						// waiting at that moment.
						freeThreads.acquire();
						// Any type other than 1 is served first-in first-out.
						final ThreadPoolTask task = type == 1 ? taskQueue.takeLast() : taskQueue.takeFirst();
						pool.execute(new Runnable() {
							@Override
							public void run() {
								try {
									task.run();
								} finally {
									// Released in finally, so a task that throws still frees its
									// thread for the next one.
									freeThreads.release();
								}
							}
						});
					}
				} catch (InterruptedException e) {
					// 停止分发
				}
			}
		};
		dispatcher.setDaemon(true);
		dispatcher.start();
	}

	public void addAsyncTask(ThreadPoolTask task) {
		// Tasks added before start() are kept in the queue and run once dispatching begins.
		taskQueue.addLast(task);
	}
}
