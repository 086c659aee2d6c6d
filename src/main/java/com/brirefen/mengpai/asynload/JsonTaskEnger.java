/*
 * Lazily created single holder of one started ThreadPoolManager, built with 0 and five times the
 * core count; execute queues each task onto it.
 */
package com.brirefen.mengpai.asynload;

import com.brirefen.mengpai.util.SystemMethod;

public class JsonTaskEnger
{
	private static JsonTaskEnger instance;
	ThreadPoolManager poolManager = new ThreadPoolManager(0, SystemMethod.getNumCores() * 5);

	private JsonTaskEnger()
	{
		poolManager.start();
	}

	public static JsonTaskEnger getInstance()
	{
		if (instance == null)
		{
			instance = new JsonTaskEnger();
		}
		return instance;
	}

	public void execute(ThreadPoolTask task)
	{
		poolManager.addAsyncTask(task);
	}
}
