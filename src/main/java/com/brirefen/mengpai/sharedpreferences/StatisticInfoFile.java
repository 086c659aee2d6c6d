/*
 * Keeps app state flags and two strings in the private "statisticInfo" preferences, one key for
 * each setter and getter pair. Each setter commits at once. A getter for a key never written
 * returns its default: true for the install and first-open flags, false for the send-success and
 * never-send flags, and "" for the strings.
 */
package com.brirefen.mengpai.sharedpreferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class StatisticInfoFile {

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String file = "statisticInfo";
	Context context;

	@SuppressLint("CommitPrefEdits")
	public StatisticInfoFile(Context context) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		// One editor is created here and reused by every setter, and commit writes synchronously
		// on the calling thread.
		editor = sp.edit();
		this.context = context;
	}

	public void setLocalVersion(String localVersion) {
		editor.putString("localVersion", localVersion);
		editor.commit();
	}

	public String getLocalVersion() {
		return sp.getString("localVersion", "");
	}

	// 存储软件安装状态
	public void setIsInstall(Boolean isInstall) {
		// The Boolean is unboxed for putBoolean, so passing null throws NullPointerException; the
		// same holds for every Boolean setter here.
		editor.putBoolean("isInstall", isInstall);
		editor.commit();
	}
	// 获取软件安装状态
	public Boolean getIsInstall() {
		// Reads true until setIsInstall has stored a value.
		return sp.getBoolean("isInstall", true);
	}

	// 存储用户是否首次打开滑动界面
	public void setIsFirstOpenSlidingActivity(Boolean IsFirstOpenSlidingActivity) {
		editor.putBoolean("IsFirstOpenSlidingActivity", IsFirstOpenSlidingActivity);
		editor.commit();
	}
	// 获取用户是否首次打开滑动界面
	public Boolean getIsFirstOpenSlidingActivity() {
		return sp.getBoolean("IsFirstOpenSlidingActivity", true);
	}
	
	// 存储用户是否首次打开侧滑菜单
	public void setIsFirstOpenRightMenu(Boolean IsFirstOpenRightMenu) {
		editor.putBoolean("IsFirstOpenRightMenu", IsFirstOpenRightMenu);
		editor.commit();
	}
	// 获取用户是否首次打开侧滑菜单
	public Boolean getIsFirstOpenRightMenu() {
		return sp.getBoolean("IsFirstOpenRightMenu", true);
	}
	
	// 存储安装是否发送成功
	public void setIsSendInstallSuccess(Boolean isSendInstallSuccess) {
		editor.putBoolean("IsSendInstallSuccess", isSendInstallSuccess);
		editor.commit();
	}
	// 获取 安装是否发送成功
	public Boolean getIsSendInstallSuccess() {
		return sp.getBoolean("IsSendInstallSuccess", false);
	}
	
	// 存储用户是否选择永远不发送卸载信息
	public void setIsForeverNotSendUnistall(Boolean isForeverNotSendUnistall) {
		editor.putBoolean("IsForeverNotSendUnistall", isForeverNotSendUnistall);
		editor.commit();
	}
	// 获取用户是否选择永远不发送卸载信息
	public Boolean getIsForeverNotSendUnistall() {
		return sp.getBoolean("IsForeverNotSendUnistall", false);
	}
	
	// 存储用户选择不发送卸载信息的日期
	public void setSendUnistallDate(String sendUnistallDate) {
		editor.putString("SendUnistallDate", sendUnistallDate);
		editor.commit();
	}
	// 获取用户选择不发送卸载信息的日期
	public String getSendUnistallDate() {
		// An empty string means no date was ever stored.
		return sp.getString("SendUnistallDate", "");
	}
}
