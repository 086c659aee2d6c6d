/*
 * Runnable that fetches url via HttpUtils.getJsonContent, then calls onFailed if the result equals
 * Constant.STATE_FAIL, otherwise onSucced with the text.
 */
package com.brirefen.mengpai.asynload;

import com.brirefen.mengpai.tool.Constant;

/**
 * 线程池中任务
 * 
 * 
 */
public class ThreadPoolTask implements Runnable
{
	public String url;
	RequestResultlisten resultLister;

	/**
	 * 线程池任务体
	 * 
	 * @param url
	 *            网络访问资源路径
	 * @param listen
	 *            网络访问结果监听对象
	 */
	public ThreadPoolTask(String url, RequestResultlisten listen)
	{
		this.url = url;
		resultLister = listen;
	}

	@Override
	public void run()
	{
		String jsonString = HttpUtils.getJsonContent(url);
		// Both callbacks run on whichever thread runs this task.
		if (jsonString.equals(Constant.STATE_FAIL))
		{
			resultLister.onFailed();
		}
		else
		{
			resultLister.onSucced(jsonString);
		}
	}
}
