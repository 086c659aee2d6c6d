/*
 * Holds app-wide constants: the test flag that gates logging, package and statistics identifiers,
 * the local image directory, status strings and integer message codes, font asset names,
 * third-party keys and the server endpoint URLs.
 */
package com.brirefen.mengpai.tool;

import android.os.Environment;

/**
 * 公共常量类
 */
public final class Constant {
	
	/*****************************************常规数据****************************************/
	public static final Boolean	IS_TEST_VERSION = false;								//标记是否是测试版本
	public static final String PACKAGE_KEY = "myxj";									//包头标识，便于统计
	/**
	 * Unlike most fields here these are not final, so code elsewhere may reassign them at runtime.
	 */
	public static String PACKAGE_NO = "9999";	//版本号
	public static String PACKAGE_NAME = "com.brirefen.mengpai";					//包名
	/**
	 * Computed once when the class loads and ends with a slash, so FileCache builds file paths by
	 * appending a name directly. A change of storage location after loading is not seen.
	 */
	public static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory()+"/.mengpai/";//应用图片存放路径
	public static String GROUP_ID = "1";                                              //用于统计的分组id
	/**
	 * Tag used for every MyLog line.
	 */
	public static final String LOG_TAG = "mengpai";
	/**
	 * String request results, unlike the integer codes below.
	 */
	public static final String STATE_SUCCESS = "success";								//请求成功标识
	public static final String STATE_FAIL = "fail";										//请求失败标识
	/**
	 * Integer codes, all thirteen distinct. STATIC_GO_IN (12) is declared after
	 * STATIC_APP_LOAD_FAIL (13), so a new code must be checked against the whole list, not just
	 * the last line.
	 */
	public static final int STATIC_SUCCESS = 0x00;	
	public static final int STATIC_FAIL = 0x01;
	public static final int STATIC_APP_LOAD_FINISH = 0x03;
	public static final int STATIC_VERSION_LOAD_FINISH = 0x04;
	public static final int STATIC_FILTER_CHOOSED = 0x05;
	public static final int STATIC_SHARE_SUCCESS = 0x06;
	public static final int STATIC_SOFT_UPDATE = 0x07;									//应用版本更新
	public static final int STATIC_SOFT_FORCE_UPDATE = 0x08;							//应用强制版本更新
	public static final int STATE_UPDATE_DATA = 0x09;									//应用列表刷新
	public static final int STATE_OPEN_RIGHT_MENU = 10;									//打开右侧菜单
	public static final int STATIC_VERSION_LOAD_FAIL = 11;							//获取版本更新信息失败
	public static final int STATIC_APP_LOAD_FAIL = 13;								//获取应用列表失败
	public static final int STATIC_GO_IN = 12;										//欢迎页完成，进入主页
	
	/**
	 * Four image file names and, below, four font paths, each numbered 1 to 4.
	 */
	public static final String FRONTS_IMAGE_1 = "font_image_1.png";					//字体编辑文字需要的文字图片名
	public static final String FRONTS_IMAGE_2 = "font_image_2.png";
	public static final String FRONTS_IMAGE_3 = "font_image_3.png";
	public static final String FRONTS_IMAGE_4 = "font_image_4.png";
	
	public static final String FRONTS_1 = "fonts/font1.ttf";						//字体编辑文字需要的字体文件
	public static final String FRONTS_2 = "fonts/font2.ttf";
	public static final String FRONTS_3 = "fonts/font3.ttf";
	public static final String FRONTS_4 = "fonts/font4.ttf";
	
	public static final String SINA_APPKEY = "YOUR_SINA_APPKEY";								//新浪微博应用的appkey
	public static final String QQ_SHARE_APP_ID = "YOUR_QQ_APP_ID"; 							//QQ空间的appid
	public static final String YOUMI_KEY = "YOUR_YOUMI_KEY";							//有米广告
	public static final String YOUMI_ID = "YOUR_YOUMI_ID";
		
	/******************************************网络接口数据*************************************/
	public static final String DOMAIN = "http://www.photoapp.example/";							//域名
	/**
	 * A query-string prefix ending in '=', so the value follows it directly.
	 */
	public static final String REQUEST_PARAM = "?json=";															//请求协议
	public static final String CLIENT_APPS_LIST_PATH = DOMAIN+"clientAppsList";										//拉取应用列表
	public static final String CLIENT_INSTALL_PATH = DOMAIN+"clientInstall";										//提交用户安装
	public static final String CLIENT_UNINSTALL_PATH = DOMAIN+"clientUninstall";									//提交卸载信息
	public static final String CLIENT_APP_DETAIL_PATH = DOMAIN+"clientAppDetail";									//获取app详细信息
	public static final String CLIENT_GET_SHARE_SCORE_PATH = DOMAIN+"clientGetShareScore";							//分享(成功)
	public static final String CLIENT_MATERIAL_BUY_RECORD_PATH = DOMAIN+"clientMaterialBuyRecord";					//购买素材
	public static final String CLIENT_APPS_DOWNLOAD_COUNT = DOMAIN+"clientAppDownloadCount";						//应用下载试用
	public static final String CLIENT_UPDATE_VERSION_PATH = DOMAIN+"clientUpdateVersion";						//版本信息拉取
	public static final String CLIENT_ACTION_ACCEPT_PATH = DOMAIN+"clientActionAccept";							//扣除积分
	public static final String CLIENT_MATERIAL_USE_RECORD_PATH = DOMAIN+"clientMaterialUseRecord";						//素材使用记录仓库
	public static final String CLIENT_FONT_LIST_PATH = DOMAIN+"clientFontList";									//字体列表拉去
	/**
	 * The remaining endpoints carry no comment; each name mirrors its path segment.
	 */
	public static final String CLIENT_FONT_GET_PATH = DOMAIN+"clientFontGet";
	public static final String CLIENT_QUERY_MATERIAL_GROUP_LIST_PATH = DOMAIN+"clientQueryMaterialGroupList";
	public static final String CLIENT_QUERY_MATERIAL_COMBO_LIST_PATH = DOMAIN+"clientQueryMaterialComboList";
	public static final String CLIENT_QUERY_MATERIALSET_LIST_PATH = DOMAIN+"clientQueryMaterialSetList";
	public static final String CLIENT_QUERY_MATERIAL_DETAIL_LIST_PATH = DOMAIN+"clientQueryMaterialDetailList";
	public static final String CLIENT_QUERY_SDK_INFO_LIST_PATH = DOMAIN+"clientQuerySdkInfoList";
	public static final String CLIENT_QUERY_FONT_COLOR_LIST_PATH = DOMAIN+"clientQueryFontColorList";
	public static final String CLIENT_QUERY_MATERIAL_DETAIL_INFO_PATH = DOMAIN+"clientQueryMaterialDetailInfo";
	public static final String CLIENT_QUERY_SHARE_INFO_PATH = DOMAIN+"clientQueryShareInfo";
	public static final String CLIENT_GET_MATERIAL_PRICE_PATH = DOMAIN+"clientGetMaterialPrice";
	public static final String CLIENT_QUERY_MATERIAL_BUY_RECORD_LIST_PATH = DOMAIN+"clientQueryMaterialBuyRecordList";
	
}
