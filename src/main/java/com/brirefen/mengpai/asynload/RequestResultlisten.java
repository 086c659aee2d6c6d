package com.brirefen.mengpai.asynload;

/**
 * 网络访问结果监听接口
 * 
 * 
 */

public interface RequestResultlisten
{
	// 网络访问成功回调方法
	void onSucced(String result);

	// 网络访问失败回调该方法
	void onFailed();

}
