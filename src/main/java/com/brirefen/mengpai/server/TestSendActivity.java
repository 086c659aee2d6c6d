/*
 * TestSendActivity is an Activity that, when created, logs an address taken from the App object,
 * sends two statistic events and runs one material-detail query. Its other methods are request
 * helpers that each build a request object, fill in fixed or passed-in fields and fetch the JSON
 * reply off the caller's thread. One static helper does this on a new raw Thread through
 * HttpUtils.getJsonContent. Every other helper submits a ThreadPoolTask to the JsonTaskEnger
 * singleton, with a RequestResultlisten callback. Each reply body is parsed with Gson into the
 * matching response class. The static helpers that take a Handler forward a payload and a Constant
 * code to it, while the rest only log what they parsed.
 */
package com.brirefen.mengpai.server;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.asynload.HttpUtils;
import com.brirefen.mengpai.asynload.JsonTaskEnger;
import com.brirefen.mengpai.asynload.RequestResultlisten;
import com.brirefen.mengpai.asynload.ThreadPoolTask;
import com.brirefen.mengpai.bean.FontColorList;
import com.brirefen.mengpai.req.ClientAppDetailReq;
import com.brirefen.mengpai.req.ClientAppsListReq;
import com.brirefen.mengpai.req.ClientFontGetReq;
import com.brirefen.mengpai.req.ClientFontListReq;
import com.brirefen.mengpai.req.ClientGetMaterialPriceReq;
import com.brirefen.mengpai.req.ClientGetShareScoreReq;
import com.brirefen.mengpai.req.ClientMaterialBuyRecordReq;
import com.brirefen.mengpai.req.ClientMaterialUseRecordReq;
import com.brirefen.mengpai.req.ClientQueryFontColorListReq;
import com.brirefen.mengpai.req.ClientQueryMaterialComboListReq;
import com.brirefen.mengpai.req.ClientQueryMaterialDetailListReq;
import com.brirefen.mengpai.req.ClientQueryMaterialGroupListReq;
import com.brirefen.mengpai.req.ClientQueryMaterialSetListReq;
import com.brirefen.mengpai.req.ClientQuerySdkInfoListReq;
import com.brirefen.mengpai.req.ClientQueryShareInfoReq;
import com.brirefen.mengpai.req.ClientUpdateVersionReq;
import com.brirefen.mengpai.req.clientAppDownloadCountReq;
import com.brirefen.mengpai.res.ClientAppDetailRes;
import com.brirefen.mengpai.res.ClientAppDownloadCountRes;
import com.brirefen.mengpai.res.ClientAppsListRes;
import com.brirefen.mengpai.res.ClientFontGetRes;
import com.brirefen.mengpai.res.ClientFontListRes;
import com.brirefen.mengpai.res.ClientGetMaterialPriceRes;
import com.brirefen.mengpai.res.ClientGetShareScoreRes;
import com.brirefen.mengpai.res.ClientMaterialBuyRecordRes;
import com.brirefen.mengpai.res.ClientMaterialUseRecordRes;
import com.brirefen.mengpai.res.ClientQueryMaterialComboListRes;
import com.brirefen.mengpai.res.ClientQueryMaterialDetailListRes;
import com.brirefen.mengpai.res.ClientQueryMaterialGroupListRes;
import com.brirefen.mengpai.res.ClientQueryMaterialSetListRes;
import com.brirefen.mengpai.res.ClientQuerySdkInfoListRes;
import com.brirefen.mengpai.res.ClientQueryShareInfoRes;
import com.brirefen.mengpai.res.ClientUpdateVersionRes;
import com.brirefen.mengpai.res.FontColorListRes;
import com.brirefen.mengpai.sharedpreferences.PhoneInfoFile;
import com.brirefen.mengpai.tool.Constant;
import com.brirefen.mengpai.tool.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the one startup call, none of the helpers below is called from this class, so each one
 * runs only when other code calls it.
 */
public class TestSendActivity extends Activity {
	/**
	 * Set once in onCreate and only read there, for the address log line.
	 */
	private App  app ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast only succeeds if the application object is an App; any other Application
		// subclass throws ClassCastException here.
		app=((App)this.getApplication());
		MyLog.toLog("ss:"+app.getDetailAddr());
		// The second argument is a literal string, not a value taken from the device clock, so
		// every launch sends the same string.
		StatisticSend.sendUserUninstallAction(this.getApplication(), "2014-08-04-17:30");
		StatisticSend.sendUserOperAction(StatisticSend.USER_OPEN, this.getApplication());
		// Only the material-detail query runs at startup, and its parsed reply is only logged, so
		// the activity shows nothing from it.
		this.getClientQueryMaterialDetailListInfo();
	}
	/**材料设置列表
	 * 
	 */
	public static void getClientQueryMaterialSetListInfo(final Handler handler){
		// Declared final so the anonymous Thread subclass below can capture it, which pre-lambda
		// Java requires.
		final ClientQueryMaterialSetListReq req = new ClientQueryMaterialSetListReq();
		// Unlike the other helpers, this one starts a fresh Thread on each call instead of using
		// the shared JsonTaskEnger pool, so repeated calls create one thread each.
		new Thread(){
			public void run() {
				super.run();
				// The network call blocks this worker thread until a body or a failure marker
				// comes back; the main thread is not involved.
				String jsonContent  = HttpUtils.getJsonContent(req.getRequsetParams());
				// Three cases count as failure: a null body, an empty body, or a body equal to
				// Constant.STATE_FAIL. Each sends STATIC_FAIL with no obj and stops before any
				// parsing.
				if(jsonContent==null || jsonContent.equals("") || jsonContent.equals(Constant.STATE_FAIL)){
					// obtainMessage takes a Message from the shared pool with its target already
					// set to this handler, so sendMessage delivers it on that handler's looper
					// thread.
					Message mess = handler.obtainMessage();
					mess.what =Constant.STATIC_FAIL;
					handler.sendMessage(mess);
					MyLog.toLog("请求失败");
					return;
				}
				
				Gson gson = new Gson();
	 			// Gson gives null when the text holds no JSON value (for example only whitespace);
	 			// in that case neither STATIC_SUCCESS nor STATIC_FAIL is sent.
	 			ClientQueryMaterialSetListRes result = gson.fromJson(jsonContent, ClientQueryMaterialSetListRes.class);
	 			if(result!=null){
	 				Message mess = handler.obtainMessage();
	 				mess.what =Constant.STATIC_SUCCESS;
	 				// The handler receives only the material set list from the response, not the
	 				// whole response object.
	 				mess.obj = result.getMaterialSetList();
					handler.sendMessage(mess);
					MyLog.toLog("解析结果为："+result);
	 			}
				
			};
		}.start();

	}
	
	//字体颜色列表 查询
	public static void getClientQueryFontColor(final Handler handler){
		// From here on, helpers submit a ThreadPoolTask built from the request's parameters plus a
		// listener, instead of managing a thread themselves.
		ClientQueryFontColorListReq req = new  ClientQueryFontColorListReq();
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						MyLog.toLog("发送用户操作：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						// An empty body returns silently here, so the handler gets no message at
						// all, not even a failure code.
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						Gson gson = new Gson();
			 			FontColorListRes result = gson.fromJson(jsonContent, FontColorListRes.class);
			 			// Collects only the entries that survive the blank-colour check below, so
			 			// what the handler receives can be shorter than the server list, or empty.
			 			List<FontColorList> fontColorList = new ArrayList<FontColorList>(); //过滤有空值的颜色记录
			 			if(result !=null){
			    		
				    			for(FontColorList fontColor : result.getFontColorList()){
				    			
									// An entry is dropped if either colour is null or empty, so
									// every kept entry has both fields set.
									if(fontColor.getWordColor() == null || fontColor.getShadowColor() == null ||
											fontColor.getWordColor().equals("") || fontColor.getShadowColor().equals("")){
										continue;
									}
									// The shadow colour gets an "ff" alpha prefix and the word
									// colour does not; for example, shadow "000000" becomes
									// "#ff000000" (#AARRGGBB) and word "ffffff" becomes "#ffffff".
									String sColor = "#ff"+fontColor.getShadowColor();
									String wColor = "#"+fontColor.getWordColor();
									// The prefixed strings overwrite the fields on the parsed
									// objects themselves, so these same instances go into the
									// handler's list already prefixed.
									fontColor.setShadowColor(sColor);
									fontColor.setWordColor(wColor);
									fontColorList.add(fontColor);
			    		}	
		    			// Success is sent even when every entry was filtered out, in which case
		    			// obj is an empty list rather than null.
		    			Message mess = handler.obtainMessage();
		 				mess.what =Constant.STATIC_SUCCESS;
		 				mess.obj = fontColorList;
						handler.sendMessage(mess);
						MyLog.toLog("解析结果为："+result);
		    		}
					}
			}));
	}
	
	/**
	 * 各种分享信息获取
	 * 
	 */
	public void getClientQueryShareInfo(){
		ClientQueryShareInfoReq req = new ClientQueryShareInfoReq();
		// The share type is hard-coded to "01" rather than taken from a parameter.
		req.setShareType("01");
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						MyLog.toLog("发送用户操作：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						
						Gson gson = new Gson();
			 			// The parsed share info is only written to the log; nothing is returned or
			 			// sent to a handler.
			 			ClientQueryShareInfoRes result = gson.fromJson(jsonContent, ClientQueryShareInfoRes.class);
			    		
			    		MyLog.toLog("解析结果为："+result);
					}
			}));
		
	}
	/**
	 * 客户端版本检查
	 * @param handler
	 * 
	 */
	public static void getClientUpdateVersionInfo(final Handler handler){
		// The version check reports both outcomes to the handler, using STATIC_VERSION_LOAD_FINISH
		// or STATIC_VERSION_LOAD_FAIL.
		ClientUpdateVersionReq req = new ClientUpdateVersionReq ();
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						// Also reached from onSucced below, so a transport failure, an empty body
						// and an unparseable-to-null result all produce the same fail message.
						Message mess = handler.obtainMessage();
						mess.what =Constant.STATIC_VERSION_LOAD_FAIL;
						handler.sendMessage(mess);
						MyLog.toLog("发送用户操作：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							// Unlike the other helpers, an empty body here is routed into
							// onFailed, so the handler always hears back once a reply arrives.
							onFailed();
							return;
						}
						
						Gson gson = new Gson();
			 			ClientUpdateVersionRes result = gson.fromJson(jsonContent, ClientUpdateVersionRes.class);
			 			// A null parse result is treated as a failure too, so obj is only ever set
			 			// on the finish message.
			 			if(result==null){
			 				onFailed();
			 				return;
			 			}
			    		
			    		Message mess = handler.obtainMessage();
		 				mess.what =Constant.STATIC_VERSION_LOAD_FINISH;
		 				// Only the version info object is handed over, and it is read by whoever
		 				// owns the handler.
		 				mess.obj = result.getVersionInfo();
						handler.sendMessage(mess);
			    		
			    		MyLog.toLog("解析结果为："+result);
					}
			}));
		
	}
	
	public void getClientAppDetailInfo(){
		ClientAppDetailReq req = new ClientAppDetailReq();
		// The app id is fixed at "11", so this always asks for the same app's detail.
		req.setId("11");
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						MyLog.toLog("发送用户操作：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						
						Gson gson = new Gson();
			 			ClientAppDetailRes result = gson.fromJson(jsonContent, ClientAppDetailRes.class);
			    		
			    		MyLog.toLog("解析结果为："+result);
					}
			}));
		
	}
	
	/**
	 * app列表信息
	 * 
	 */
	public static void getClientAppsListInfo(final Handler handler,String  appFlag){
		final ClientAppsListReq req = new ClientAppsListReq();
		// The caller's flag is copied into the request as is, with no check, before the request
		// parameters are built.
		req.setFlag(appFlag);
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						// A transport failure sends STATIC_APP_LOAD_FAIL, but an empty body below
						// returns without any message, so a waiting screen gets neither code in
						// that case.
						MyLog.toLog("发送用户操作：失败");
						Message msg = handler.obtainMessage();
						msg.what = Constant.STATIC_APP_LOAD_FAIL;
						handler.sendMessage(msg);
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						
						Gson gson = new Gson();
			 			ClientAppsListRes result = gson.fromJson(jsonContent, ClientAppsListRes.class);
			 			if(result!=null){
				    		Message msg = handler.obtainMessage();
				    		msg.what = Constant.STATIC_APP_LOAD_FINISH;
				    		// On success obj carries just the apps list, tagged
				    		// STATIC_APP_LOAD_FINISH; if the parse gives null, nothing is sent.
				    		msg.obj = result.getAppsList();
				    		handler.sendMessage(msg);
				    		MyLog.toLog("解析结果为："+result);
			 			}
					}
			}));
		
	}
	
	/**
	 * 材料设置列表
	 * 
	 */
	public void getClientQueryMaterialSetListInfo(){
		// An instance overload of the static method of the same name: it uses the pool instead of
		// a raw Thread and only logs the result, with no handler involved.
		ClientQueryMaterialSetListReq req = new ClientQueryMaterialSetListReq();
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						MyLog.toLog("发送用户操作：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						
						Gson gson = new Gson();
			 			ClientQueryMaterialSetListRes result = gson.fromJson(jsonContent, ClientQueryMaterialSetListRes.class);
			    		
			    		MyLog.toLog("解析结果为："+result);
					}
			}));
		
	}
	public void getClientQueryMaterialGroupListInfo(){
		ClientQueryMaterialGroupListReq req = new ClientQueryMaterialGroupListReq();
		// PhoneInfoFile supplies the MAC address and IMEI stored for this device; several helpers
		// below copy both into their request the same way.
		PhoneInfoFile file = new PhoneInfoFile(this.getApplication());
		req.setMacAddress(file.getMacAddress());
		req.setImeiCode(file.getImei());
		// The material set id is fixed at "1".
		req.setMaterialSetId("1");
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						MyLog.toLog("发送用户操作：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						
						Gson gson = new Gson();
			 			ClientQueryMaterialGroupListRes result = gson.fromJson(jsonContent, ClientQueryMaterialGroupListRes.class);
			    		
			    		MyLog.toLog("解析结果为："+result);
					}
			}));
	}
	
	public void getClientGetMaterialPriceInfo(){
		ClientGetMaterialPriceReq req = new ClientGetMaterialPriceReq();
		// The price is always requested for material combo id "2".
		req.setMaterialComboId("2");
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						MyLog.toLog("发送用户操作：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						
						Gson gson = new Gson();
			 			ClientGetMaterialPriceRes result = gson.fromJson(jsonContent, ClientGetMaterialPriceRes.class);
			    		
			    		MyLog.toLog("解析结果为："+result);
					}
			}));
	}
	
	public void getClientQueryMaterialComboListInfo(){
		ClientQueryMaterialComboListReq req = new ClientQueryMaterialComboListReq();
		// Device identifiers are the only fields set here; no combo or set id is given.
		PhoneInfoFile file = new PhoneInfoFile(this.getApplication());
		req.setMacAddress(file.getMacAddress());
		req.setImeiCode(file.getImei());
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						MyLog.toLog("发送用户操作：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						
						Gson gson = new Gson();
			 			ClientQueryMaterialComboListRes result = gson.fromJson(jsonContent, ClientQueryMaterialComboListRes.class);
			    		
			    		MyLog.toLog("解析结果为："+result);
					}
			}));
	}
	
	/**
	 * 软件下载记录请求
	 */
	public void getClientAppDownloadCount(){
		// Logged before the request is even built, so this line appears whether or not the request
		// later succeeds.
		MyLog.toLog("App下载统计解析结果为：=====");
		clientAppDownloadCountReq req = new clientAppDownloadCountReq();
		// The app id is fixed at "01", along with the device identifiers below.
		req.setAppsId("01");
		PhoneInfoFile file = new PhoneInfoFile(this.getApplication());
		req.setMacAddress(file.getMacAddress());
		req.setImeiCode(file.getImei());
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						// This failure log uses its own download-statistics text, so it can be
						// told apart from the generic failure lines of the other helpers.
						MyLog.toLog("App下载统计：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						
						Gson gson = new Gson();
			 			ClientAppDownloadCountRes result = gson.fromJson(jsonContent, ClientAppDownloadCountRes.class);
			    		
			    		MyLog.toLog("App下载统计解析结果为："+result);
					}
			}));
	}
	
	
	public void getClientGetShareScoreInfo(){
		ClientGetShareScoreReq req = new ClientGetShareScoreReq();
		// Same fixed share type "01" as the share-info query.
		req.setShareType("01");
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						MyLog.toLog("发送用户操作：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						
						Gson gson = new Gson();
			 			ClientGetShareScoreRes result = gson.fromJson(jsonContent, ClientGetShareScoreRes.class);
			    		
			    		MyLog.toLog("解析结果为："+result);
					}
			}));
	}
	
	public void getClientMaterialBuyRecordInfo(){
		ClientMaterialBuyRecordReq req = new ClientMaterialBuyRecordReq();
		// Both the combo id "02" and the buy status "01" are fixed literals.
		req.setMaterialComboId("02");
		req.setBuyStatus("01");
		PhoneInfoFile file = new PhoneInfoFile(this.getApplication());
		req.setMacAddress(file.getMacAddress());
		req.setImeiCode(file.getImei());
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						MyLog.toLog("发送用户操作：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						
						Gson gson = new Gson();
			 			ClientMaterialBuyRecordRes result = gson.fromJson(jsonContent, ClientMaterialBuyRecordRes.class);
			    		
			    		MyLog.toLog("解析结果为："+result);
					}
			}));
	}
	
	/** 使用记录请求
	 * 
	 */
	public static void getClientMaterialUseRecordInfo(Context context,String materialIds){
		// Static and takes a Context instead of using the activity, so other code can report usage
		// without an instance of this activity.
		ClientMaterialUseRecordReq req = new ClientMaterialUseRecordReq();
		// The ids string is passed on as given; its format is whatever the caller and the request
		// class agree on.
		req.setMaterialDetailIds(materialIds);
		PhoneInfoFile file = new PhoneInfoFile(context);
		req.setMacAddress(file.getMacAddress());
		req.setImeiCode(file.getImei());
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						MyLog.toLog("发送用户操作：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						
						Gson gson = new Gson();
			 			ClientMaterialUseRecordRes result = gson.fromJson(jsonContent, ClientMaterialUseRecordRes.class);
			    		
			    		MyLog.toLog("解析结果为："+result);
					}
			}));
	}
	
	
	/**
	 * 材料细分列表查询
	 */
	public void getClientQueryMaterialDetailListInfo(){
		// This is the query onCreate fires; the material group id is fixed at "5".
		ClientQueryMaterialDetailListReq req = new ClientQueryMaterialDetailListReq();
		req.setMaterialGroupId("5");
		PhoneInfoFile file = new PhoneInfoFile(this.getApplication());
		req.setMacAddress(file.getMacAddress());
		req.setImeiCode(file.getImei());
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						MyLog.toLog("发送用户操作：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						
						Gson gson = new Gson();
			 			ClientQueryMaterialDetailListRes result = gson.fromJson(jsonContent, ClientQueryMaterialDetailListRes.class);
			    		
			    		MyLog.toLog("解析结果为："+result);
					}
			}));
	}
	
	
	public void getClientQuerySdkInfoListInfo(){
		ClientQuerySdkInfoListReq req = new ClientQuerySdkInfoListReq();
		// Only device identifiers are sent, so the reply depends on which device is asking.
		PhoneInfoFile file = new PhoneInfoFile(this.getApplication());
		req.setMacAddress(file.getMacAddress());
		req.setImeiCode(file.getImei());
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						MyLog.toLog("发送用户操作：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						
						Gson gson = new Gson();
			 			ClientQuerySdkInfoListRes result = gson.fromJson(jsonContent, ClientQuerySdkInfoListRes.class);
			    		
			    		MyLog.toLog("解析结果为："+result);
					}
			}));
	}
	
	public void getClientFontListInfo(){
		ClientFontListReq req = new ClientFontListReq();
		// The INIT constant is read through the instance, but it is a field of the request class;
		// it selects which property this font list query uses.
		req.setParamProperty(req.INIT);
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						MyLog.toLog("发送用户操作：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						
						Gson gson = new Gson();
			 			ClientFontListRes result = gson.fromJson(jsonContent, ClientFontListRes.class);
			    		
			    		MyLog.toLog("解析结果为："+result);
					}
			}));
	}
	
	public void getClientFontGetInfo(){
		ClientFontGetReq req = new ClientFontGetReq();
		// The font id is fixed at "8".
		req.setFontId("8");
		JsonTaskEnger.getInstance().execute(
	    		new ThreadPoolTask(req.getRequsetParams(), new RequestResultlisten() {

					@Override
					public void onFailed() {
						MyLog.toLog("发送用户操作：失败");
					}  
					@Override
					public void onSucced(String jsonContent) {  
						
						if(jsonContent==null || jsonContent.equals("")){
							return;
						}
						
						Gson gson = new Gson();
			 			// As in most helpers here, the parsed response is only logged and then
			 			// dropped when the callback returns.
			 			ClientFontGetRes result = gson.fromJson(jsonContent, ClientFontGetRes.class);
			    		
			    		MyLog.toLog("解析结果为："+result);
					}
			}));
	}
}
