package com.brirefen.mengpai.download;

/**
 * 类描述：线程任务项，AdThread与AdTaskPool执行其listener，并把结果交给listener的update
 */
public class AdTaskItem {

	/** 任务的执行与更新回调 */
	public AdTaskListener listener;
	/** get()里保存的结果，交给update(T)或update(List) */
	public Object result;

	public AdTaskListener getListener() {
		return listener;
	}

	/**
	 * The result is untyped, so the listener's update must cast it back to whatever its get()
	 * produced.
	 */
	public Object getResult() {
		return result;
	}
}
