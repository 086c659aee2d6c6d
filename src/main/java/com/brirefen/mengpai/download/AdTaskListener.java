/*
 * Base task callback whose hooks do nothing unless overridden; get runs first.
 */
package com.brirefen.mengpai.download;

public class AdTaskListener {
	public void get() {
	};// 需要下载和/线程操作调用的方法

	public void update() {
	};// 需要下载更新调用的方法
}
