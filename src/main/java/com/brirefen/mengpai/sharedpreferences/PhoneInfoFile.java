/*
 * Caches device and SIM details in the private "phoneInfo" preferences. Most getters treat the
 * stored string "0", which is also the default for a missing key, as not yet known. They then ask
 * PhoneMethod, store the answer and return it, so later calls read the cache. getUserRegion
 * instead reads the address from the App object on every call, and getPackageNo returns a constant
 * without touching the file.
 */
package com.brirefen.mengpai.sharedpreferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.tool.Constant;
import com.brirefen.mengpai.tool.MyLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

 public class PhoneInfoFile  {
 	private SharedPreferences sp;
 	private SharedPreferences.Editor editor;
 	private String file="phoneInfo";
 	Context context;
 	private App app = null;
 	@SuppressLint("CommitPrefEdits")
	public PhoneInfoFile(Context context){
 		sp=context.getSharedPreferences(file, Context.MODE_PRIVATE);
 		// One editor is made here and shared by all setters; each setter commits at once, so
 		// writes are synchronous on the calling thread.
 		editor=sp.edit();
 		try{
 			// If the application context is not an App, the exception is swallowed and app stays
 			// null; only getUserRegion uses it.
 			app = (App)context.getApplicationContext();
 		}catch(Exception e){}
 		this.context=context;
 	}
    
    public void setGateway(String gateway){
    	editor.putString("gateway", gateway);
     	editor.commit();
    }
    public String getGateway(){
    	String temp=sp.getString("gateway","0");
    
    	// Any stored value other than "0" is final, while a real value of "0" would be looked up
    	// again on each call.
    	if(temp.equals("0")){
    		temp=PhoneMethod.getGateway(context);
    		try {
				// The value is encoded before it is stored, so the cached gateway and the returned
				// gateway are both URL-encoded UTF-8.
				temp=URLEncoder.encode(temp,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    		setGateway(temp);
    	}
    	return temp;
    }
    public void setImei(String Imei){
    	editor.putString("Imei", Imei);
     	editor.commit();
    }
    public String getImei(){
    	String temp=sp.getString("Imei","0");
    	// PhoneMethod returns "" for a missing IMEI, and "" is not "0", so an empty IMEI is cached
    	// and never looked up again; the MAC address getter behaves the same way.
    	if(temp.equals("0")){
    		temp=PhoneMethod.getImei(context);
    		setImei(temp);
    	}
    	return temp;
    }

    public String getMacAddress() {
		String temp = sp.getString("macAddress", "0");
		if (temp.equals("0")) {
			temp = PhoneMethod.getMacAddress(context);
			setMacAddress(temp);
		}
		return temp;
	}

	public void setMacAddress(String macAddress) {
		editor.putString("macAddress", macAddress);
		editor.commit();
	}

	public String getPhoneModel() {
		String temp = sp.getString("phoneModel", "0");
		if (temp.equals("0")) {
			temp = PhoneMethod.getPhoneModel();
			setPhoneModel(temp);
		}
		return temp;
	}

	public void setPhoneModel(String phoneModel) {
		editor.putString("phoneModel", phoneModel);
		editor.commit();
	}

	public String getPhoneSystem() {
		String temp = sp.getString("phoneSystem", "0");
		if (temp.equals("0")) {
			temp = PhoneMethod.getPhoneSystem();
			setPhoneSystem(temp);
		}
		return temp;
	}

	public void setPhoneSystem(String phoneSystem) {
		editor.putString("phoneSystem", phoneSystem);
		editor.commit();
	}

	public String getSoftwareVision() {
		String temp = sp.getString("softwareVision", "0");
		if (temp.equals("0")) {
			temp = PhoneMethod.getSoftwareVision(context);
			setSoftwareVision(temp);
		}
		return temp;
	}

	public void setSoftwareVision(String softwareVision) {
		editor.putString("softwareVision", softwareVision);
		editor.commit();
	}
	
	public String getUserRegion() {
		//每次都重新获取地址
		String newUserRegion = app.getDetailAddr();
		try {
			newUserRegion = URLEncoder.encode(newUserRegion, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		setUserRegion(newUserRegion);
		
		MyLog.toLog("用户地址：" + newUserRegion);
		return newUserRegion;
	}

	public void setUserRegion(String userRegion) {
		editor.putString("userRegion", userRegion);
		editor.commit();
	}

	public String getPhoneNum() {
		String temp = sp.getString("PhoneNum", "0");
		//只有当手机号为0的时候才去获取
		if (temp.equals("0")) {
			temp = PhoneMethod.getPhoneNum(context);
			// A null number is not stored, and "0" is returned; since setPhoneNum only ever writes
			// "0", this lookup runs on every call.
			if(temp != null) {
				setPhoneNum(temp);
				MyLog.toLog("手机号：" + temp);
			} else {
				temp = "0";
			}
		}
		return temp;
	}

	public void setPhoneNum(String PhoneNum) {
		//注意，此处实际一直往phoneInfo中保存"0"
		editor.putString("PhoneNum", "0");
		editor.commit();
	}

	
	public String getImsi() {
		String temp = sp.getString("imsi", "0");
		if (temp.equals("0")) {
			// A null IMSI is returned to the caller as null, and storing null through putString
			// removes the key, so the next call looks it up again.
			temp = PhoneMethod.getImsi(context);
			setImsi(temp);
		}
		return temp;
	}

	public void setImsi(String imsi) {
		editor.putString("imsi", imsi);
		editor.commit();
	}
	public String getIccid() {
		String temp = sp.getString("iccid", "0");
		if (temp.equals("0")) {
			String newIccid = PhoneMethod.getIccid(context);
			// Unlike getImsi, a null ICCID is neither stored nor returned: the caller gets "0".
			if(newIccid != null) {
				temp = newIccid;
				setIccid(newIccid);
			} 
		}
		return temp;
	}

	public void setIccid(String iccid) {
		editor.putString("iccid", iccid);
		editor.commit();
	}
	
	public String getPackageNo(){
		// Reads the constant, not the "packageNo" key that setPackageNo writes.
		return Constant.PACKAGE_NO;
	}

	public void setPackageNo(String packageNo) {
		editor.putString("packageNo", packageNo);
		editor.commit();
	}

 }
