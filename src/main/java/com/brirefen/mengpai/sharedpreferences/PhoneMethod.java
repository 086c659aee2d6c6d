/*
 * Static helpers that read device and SIM details from PackageManager, Build, TelephonyManager and
 * WifiManager and return them as strings for PhoneInfoFile to cache. They handle missing data in
 * different ways. The IMEI and MAC address become "" and a failed version lookup gives "0", while
 * the phone number, IMSI and ICCID may come back null.
 */
package com.brirefen.mengpai.sharedpreferences;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brirefen.mengpai.tool.MyLog;

public class PhoneMethod {
	 //获取phone软件版本号
	public static String getSoftwareVision(Context self) {
	     // "0" is kept when the package lookup fails, and PhoneInfoFile reads that as not yet
	     // known and retries.
	     String softwareVision = "0";
	        try {  
	        	PackageInfo pinfo = self.getPackageManager().getPackageInfo(self.getPackageName(), 0);
	           int vision = pinfo.versionCode;
	           // The integer versionCode becomes text; 12, for example, becomes "12".
	           softwareVision = vision + "";
	        } catch (PackageManager.NameNotFoundException e) {
	        	MyLog.toLog("获取软件版本异常");
	            e.printStackTrace();  
	        }   
		 return softwareVision;

	 }
	 //获取phoneSystem
	 public static String getPhoneSystem(){ 
	       //获取android版本号  
	        return Build.VERSION.SDK;
	    }
	 //获取网关（即运营商）
	 public static String getGateway(Context self){
	        //获取运营商  
	        String phoneCompany = "";  
	        TelephonyManager mTm = (TelephonyManager)self.getSystemService(Context.TELEPHONY_SERVICE);  
	        String info = "";  
	        int sim = mTm.getSimState();  
	        // The carrier is read only when a SIM is present and the operator code has at least
	        // three characters; otherwise the no-card label is returned.
	        if(TelephonyManager.SIM_STATE_ABSENT != sim &&mTm.getNetworkOperator().length() >= 3){  
	            info = mTm.getNetworkOperator();  
	            // The first three digits of the operator code are the country code and the rest
	            // the network code. For example, "12301" leaves "01", which parses to 1 and
	            // selects the second label. A network code outside 0 to 2 gives the
	            // recognition-failed label.
	            int type = Integer.parseInt(info.substring(3));  
	            switch(type){  
	                case 0:  
	                	  phoneCompany = "中国移动";
	                    break;  
	                case 1:  
	                	  phoneCompany = "中国联通";

	                    break;  
	                case 2:  
	                	  phoneCompany = "中国电信";

	                    break;  
	                default:  
	                	  phoneCompany = "识别失败";

	                    break;  
	            }  
	        }else{  
	        	  phoneCompany = "无卡";

	        }
		return phoneCompany;
	    
	 }
	 //获取手机号
	 public static String getPhoneNum(Context self){
	        TelephonyManager mTm = (TelephonyManager)self.getSystemService(Context.TELEPHONY_SERVICE);  
	        String num = mTm.getLine1Number();  
	        // getLine1Number may return null, which is passed on; only a non-null number is
	        // trimmed.
	        if (num != null) {
	        	num = num.trim();
	        }
		return num;
	    
	 }
	 //获取型号
	 public static String getPhoneModel(){
	        //获取手机型号
	        return Build.MODEL;
	    
	 }
	 //获取Imei码
	 public static String getImei(Context self){
	        //获取手机Imei  
	        TelephonyManager mTm = (TelephonyManager)self.getSystemService(Context.TELEPHONY_SERVICE);
	        String imei = mTm.getDeviceId();
	        if (imei == null) {
	        	imei = "";
	        }
		return imei;
	    
	 }

	public static String getImsi(Context self) {
		TelephonyManager mTm = (TelephonyManager) self
				.getSystemService(Context.TELEPHONY_SERVICE);
		// This method and getIccid both return the telephony value unchanged, including null.
		return mTm.getSubscriberId();
	}

	public static String getIccid(Context self) {
		TelephonyManager mTm = (TelephonyManager) self
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTm.getSimSerialNumber();
	}
	 //获取mac 
	 public static String getMacAddress(Context self) {
		 WifiManager wifiManager = (WifiManager) self.getSystemService(Context.WIFI_SERVICE);
		 WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		 String macAddress =  wifiInfo.getMacAddress();
		 if (macAddress == null) {
			 macAddress = "";
		 }
		return macAddress;
	 }
	 
}
