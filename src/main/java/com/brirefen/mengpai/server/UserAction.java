/*
 * Runs as a timer task that reports usage statistics through StatisticSend on each tick. It first
 * resubmits pending material purchase records from a static list shared with other code, and drops
 * any record already marked as sent. Until the stored install-report flag is true, a tick only
 * resends the install report. After that, a tick skips the uninstall report when the stored date
 * matches today, reads the foreground package, requests a download count for a matching install
 * row, and reports open or quit when the foreground moves into or out of this app. The two Boolean
 * fields carry that open/quit state between ticks.
 */
package com.brirefen.mengpai.server;

import android.app.ActivityManager;
import android.content.Context;

import com.google.gson.Gson;
import com.brirefen.mengpai.asynload.JsonTaskEnger;
import com.brirefen.mengpai.asynload.RequestResultlisten;
import com.brirefen.mengpai.asynload.ThreadPoolTask;
import com.brirefen.mengpai.bean.AppInstall;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.req.ClientMaterialBuyRecordReq;
import com.brirefen.mengpai.req.clientAppDownloadCountReq;
import com.brirefen.mengpai.res.ClientAppDownloadCountRes;
import com.brirefen.mengpai.sharedpreferences.PhoneInfoFile;
import com.brirefen.mengpai.sharedpreferences.StatisticInfoFile;
import com.brirefen.mengpai.tool.Constant;
import com.brirefen.mengpai.tool.MyLog;
import com.brirefen.mengpai.util.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

/**
 * 类似定时器的功能
 * 统计发送相关信息
 * 
 * 1:发送安装统计信息
 * 2:发送卸载统计信息
 * 3:发送打开与退出动作
 * 4:发送App列表所选取的应用的下载统计
 * 5:发送某素材的使用信息
 */
public class UserAction extends TimerTask {
	
	// 待发送的素材购买记录
	public static List<ClientMaterialBuyRecordReq> buyRecordReqList = new ArrayList<ClientMaterialBuyRecordReq>();
	
	/**
	 * Read on every tick to get the single top running task.
	 */
	private ActivityManager mActivityManager;
	
	String oldPackageName = "";
	
	/**
	 * Both flags start true, so the first tick reports open or quit depending on the top package.
	 * After that they are always opposite, so each move in or out is reported once. For example,
	 * top packages own, own, other give open, nothing, quit.
	 */
	Boolean	isSendOpen = true;
	Boolean	isSendQuit = true;
	private Context mContext;

	public UserAction(Context con) {
		mContext = con;
		MyLog.toLog("时钟开始");
		mActivityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
	}

	@Override
	public void run() {
		MyLog.toLog("时钟正在运行...");
		// An explicit Iterator is needed because removing through the list inside a for-each loop
		// throws ConcurrentModificationException. A record is resubmitted on every tick until
		// isSend() is true, and it is dropped on the first tick after that.
		for (Iterator<ClientMaterialBuyRecordReq> iterator = buyRecordReqList.iterator(); iterator.hasNext();) {
			ClientMaterialBuyRecordReq clientMaterialBuyRecordReq = iterator.next();
			if(clientMaterialBuyRecordReq.isSend()){
				iterator.remove();
			}else {
				StatisticSend.getClientMaterialBuyRecordInfo(mContext, clientMaterialBuyRecordReq);
			}
		}
		// A new preferences wrapper is built on each tick, so flags written after earlier sends
		// are read again here.
		StatisticInfoFile share = new StatisticInfoFile(mContext);
		if(!share.getIsSendInstallSuccess()){
			// 如果安装信息没有发送成功，则会一直发送下去
			StatisticSend.sendUserinstallAction(mContext);
		} else {
			// 监听卸载行为
			unInstallListen(share);
			
			// 对App应用情况进行统计
			// No task of ours listed (newer platforms list only the caller's own): another app is on top.
			List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
			// Falls back to an empty string when no task is listed, so the methods below never
			// receive null.
			String packageName = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();
			
			// 发送应用安装的统计信息
			sendIntallInfo(packageName);
			
			// 发送用户操作信息
			sendUserOper(packageName);
		}
		
	}

	/**
	 * 发送App应用安装的统计信息
	 * @param packageName
	 */
	private void sendIntallInfo(String packageName) {
		
		// A row whose is_install is "0" has its download count requested and is set to "1" at
		// once, before the asynchronous request finishes, so each row triggers the request only
		// once.
		AppInstall appInstall = MeterialDeatailDataOperation.queryAppInstallByPackageName(mContext, packageName);
		if(appInstall != null){
			if("0".equals(appInstall.getIs_install())){
				getClientAppDownloadCount(mContext, appInstall.getApp_id());
				appInstall.setIs_install("1");
				MeterialDeatailDataOperation.updateAppInstall(mContext, appInstall);
			}
		}
	}
	
	/**
	 * 监听卸载行为
	 * 未永久关闭发送且当天尚未发送时，发送卸载统计信息
	 * @param share
	 * 			:配置信息
	 */
	private void unInstallListen(StatisticInfoFile share) {
		
		if(!share.getIsForeverNotSendUnistall()){
			
			// 当前日期
			String currentTime = CommonUtil.getcurrentTimeDate(0);
			// Compares today's date string with the stored one. On any difference the uninstall
			// report is sent, with today's date passed along.
			boolean flag = currentTime.equals(share.getSendUnistallDate());
			if(!flag){
				StatisticSend.sendUserUninstallAction(mContext, currentTime);
			}
			
			
		}
	}
	
	/**
	 * 发送用户的行为
	 */
	private void sendUserOper(String packageName) {
		
		// Open is sent only while isSendOpen is true, and quit only while isSendQuit is true. Each
		// branch flips both flags.
		if(packageName.equals(Constant.PACKAGE_NAME) && isSendOpen){
			MyLog.toLog("用户操作打开");
			StatisticSend.sendUserOperAction(StatisticSend.USER_OPEN, mContext);
			
			isSendOpen = false;
			isSendQuit = true;
		} else {
			if(!packageName.equals(Constant.PACKAGE_NAME) && isSendQuit){
				MyLog.toLog("用户操作退出");
				StatisticSend.sendUserOperAction(StatisticSend.USER_QUIT, mContext);
				
				isSendOpen = true;
				isSendQuit = false;
			}
		}
	}
	
	
	/**
	 * Builds a download-count request from the app id plus the stored MAC address and IMEI, then
	 * submits it to the shared thread pool. The method returns at once without waiting for the
	 * reply.
	 */
	public static void getClientAppDownloadCount(final Context context, String appId) {
		
		MyLog.toLog("App下载统计解析结果为：=====");
		
		clientAppDownloadCountReq req = new clientAppDownloadCountReq();
		req.setAppsId(appId);
		//持久化存储信息
		PhoneInfoFile phoneInfo = new PhoneInfoFile(context);
		req.setMacAddress(phoneInfo.getMacAddress());
		req.setImeiCode(phoneInfo.getImei());
		
		JsonTaskEnger.getInstance().execute(
				new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onSucced(String response) {
						// A null or empty body is ignored. Any other body is parsed only so it can
						// be logged.
						if (response == null || response.equals("")) {
							return;
						}
						Gson gson = new Gson();
						ClientAppDownloadCountRes clientAppDownloadCountRes= gson.fromJson(response, ClientAppDownloadCountRes.class);
						MyLog.toLog("App下载统计解析结果为：" + clientAppDownloadCountRes);
					}

					@Override
					public void onFailed() {
						MyLog.toLog("App下载统计：失败");
					}
				
				}));
	}
}
