/*
 * Wraps one private SharedPreferences file, named by sharedname, behind a single instance created
 * on first use. Each read or write opens the file through the Context passed in. Writes use
 * commit, so they reach disk before returning. Reads fall back to false, 0 or the empty string
 * when a key is absent. GetVersionName reads the versionName of the package named by
 * Constant.PACKAGE_NAME.
 */
package com.brirefen.mengpai.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brirefen.mengpai.tool.Constant;

public class SheardPreferUtils {

	private static SheardPreferUtils sharedtools = null;
	private String sharedname = "mengpaiShare";

	public static SheardPreferUtils GetSharedMethod() {

		// Created on the first call, and every later call returns that same object.
		if (sharedtools == null) {
			sharedtools = new SheardPreferUtils();
		}
		return sharedtools;
	}

	public void writeShareBool(Context content, String key, Boolean sharedvalue) {

		SharedPreferences sp = content.getSharedPreferences(sharedname,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// sharedvalue is unboxed for putBoolean, so passing a null Boolean throws
		// NullPointerException.
		editor.putBoolean(key, sharedvalue);
		editor.commit();
	}

	public Boolean readSharedBool(Context context, String sharedkey) {
		SharedPreferences sp = context.getSharedPreferences(sharedname,
				Context.MODE_PRIVATE);
		return sp.getBoolean(sharedkey, false);
	}

	public void writeShareInt(Context context, String key, int sharevalue) {

		SharedPreferences user = context.getSharedPreferences(sharedname,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = user.edit();

		editor.putInt(key, sharevalue);

		editor.commit();

	}

	public int readSharedInt(Context context, String key) {
		SharedPreferences user = context.getSharedPreferences(sharedname,
				Context.MODE_PRIVATE);
		return user.getInt(key, 0);
	}

	public String readSharedString(Context context, String key) {
		SharedPreferences user = context.getSharedPreferences(sharedname,
				Context.MODE_PRIVATE);
		return user.getString(key, "");
	}

	public void writeSharedString(Context context, String key, String sharevalue) {
		SharedPreferences user = context.getSharedPreferences(sharedname,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = user.edit();

		editor.putString(key, sharevalue);

		editor.commit();

	}

	public void removeShare(Context context, String key) {
		SharedPreferences user = context.getSharedPreferences(sharedname,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = user.edit();

		// Removing a key that is absent changes nothing, and commit still runs.
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Returns versionName, or null when the package lookup fails.
	 */
	public String GetVersionName(Context context) {
		// 获取packagemanager的实例
		String version = null;
		PackageManager packageManager = context.getPackageManager();
		// 获取本应用的包信息
		PackageInfo packInfo;
		try {
			// Flags 0 request only the basic PackageInfo fields, and versionName is among them.
			packInfo = packageManager.getPackageInfo(Constant.PACKAGE_NAME, 0);

			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

}
