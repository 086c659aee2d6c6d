/*
 * Reports client statistics to the server: user actions, share or authorization, install and
 * uninstall state, and material purchase records. Each static method builds a request bean, fills
 * device identifiers from PhoneInfoFile, and hands the request parameters with a
 * RequestResultlisten to JsonTaskEnger.getInstance().execute. Success callbacks skip null or empty
 * replies and parse the JSON into the matching response bean. They then log it, persist flags
 * through StatisticInfoFile, or mark entries in the shared UserAction.buyRecordReqList. Failure
 * callbacks only log, leaving stored state untouched.
 */
package com.brirefen.mengpai.server;

import android.content.Context;

import com.google.gson.Gson;
import com.brirefen.mengpai.asynload.JsonTaskEnger;
import com.brirefen.mengpai.asynload.RequestResultlisten;
import com.brirefen.mengpai.asynload.ThreadPoolTask;
import com.brirefen.mengpai.bean.Mygson;
import com.brirefen.mengpai.bean.ResultVORes;
import com.brirefen.mengpai.req.ClientActionAcceptReq;
import com.brirefen.mengpai.req.ClientInstallReq;
import com.brirefen.mengpai.req.ClientMaterialBuyRecordReq;
import com.brirefen.mengpai.req.ClientUninstallReq;
import com.brirefen.mengpai.res.ClientActionAcceptRes;
import com.brirefen.mengpai.res.ClientInstallRes;
import com.brirefen.mengpai.res.ClientMaterialBuyRecordRes;
import com.brirefen.mengpai.res.ClientUninstallRes;
import com.brirefen.mengpai.sharedpreferences.PhoneInfoFile;
import com.brirefen.mengpai.sharedpreferences.StatisticInfoFile;
import com.brirefen.mengpai.tool.MyLog;

public class StatisticSend {



    /**
     * 用户操作
     **/
    public static final String USER_OPEN = "1";// 打开客户端
    public static final String USER_QUIT = "2";// 退出客户端
    public static final String USER_SHARE = "3";// 分享
    public static final String USER_AUTHORIZE = "4";// 授权
    //卸载 传1是没卸载，0是卸载过了
    public static final String USER_NO_UNINSTALL = "1";
    public static final String USER_YES_UNINSTALL = "0";


    /**
     * 发送用户操作：代号1是打开 2是直接退出 3分享 4授权
     **/
    public static void sendUserOperAction(String userActionType, Context context) {

        ClientActionAcceptReq req = new ClientActionAcceptReq();

        // Built per call from the given context; it supplies the MAC and IMEI that every report
        // here carries.
        PhoneInfoFile phoneInfo = new PhoneInfoFile(context);

        req.setAppAction(userActionType);
        req.setMacAddress(phoneInfo.getMacAddress());
        req.setImeiCode(phoneInfo.getImei());

        JsonTaskEnger.getInstance().execute(
                new ThreadPoolTask(req.getRequsetParams(),
                        new RequestResultlisten() {

                            @Override
                            public void onSucced(String jsonString) {
                                // A null or empty reply is dropped without a log line; a non-empty
                                // one is parsed with a fresh Gson instance.
                                if (jsonString != null && !jsonString.equals("")) {
                                    Gson gson = new Gson();
                                    ClientActionAcceptRes result = gson
                                            .fromJson(
                                                    jsonString,
                                                    ClientActionAcceptRes.class);
                                    MyLog.toLog("发送用户操作结果为："
                                            + result.toString());
                                }
                            }

                            @Override
                            public void onFailed() {
                                MyLog.toLog("发送用户操作：失败");
                            }
                        }));
    }

    /**
     * Same flow as sendUserOperAction, with appAuthorize added to the request; the reply is only
     * logged.
     */
    public static void sendUserShareAction(Context context, String appAction,
                                           String appAuthorize) {
        ClientActionAcceptReq req = new ClientActionAcceptReq();

        PhoneInfoFile phoneInfo = new PhoneInfoFile(context);

        req.setAppAction(appAction);
        req.setAppAuthorize(appAuthorize);
        req.setMacAddress(phoneInfo.getMacAddress());
        req.setImeiCode(phoneInfo.getImei());

        JsonTaskEnger.getInstance().execute(
                new ThreadPoolTask(req.getRequsetParams(),
                        new RequestResultlisten() {

                            @Override
                            public void onSucced(String jsonString) {
                                if (jsonString != null && !jsonString.equals("")) {
                                    Gson gson = new Gson();
                                    ClientActionAcceptRes result = gson
                                            .fromJson(
                                                    jsonString,
                                                    ClientActionAcceptRes.class);
                                    MyLog.toLog("发送用户授权、分享结果为："
                                            + result.toString());
                                }
                            }

                            @Override
                            public void onFailed() {
                                MyLog.toLog("发送用户授权、分享：失败");
                            }
                        }));

    }

    /**
     * 用户卸载信息上报
     **/
    public static void sendUserUninstallAction(final Context context, final String date) {

        PhoneInfoFile phoneInfo = new PhoneInfoFile(context);

        ClientUninstallReq req = new ClientUninstallReq();
        req.setMacAddress(phoneInfo.getMacAddress());
        req.setImeiCode(phoneInfo.getImei());
        req.setPackageNo(phoneInfo.getPackageNo());

        JsonTaskEnger.getInstance().execute(
                new ThreadPoolTask(req.getRequsetParams(),
                        new RequestResultlisten() {
                            @Override
                            public void onSucced(String jsonString) {
                                if (jsonString != null && !jsonString.equals("")) {

                                    // Parsed with Mygson.install() rather than a new Gson, unlike
                                    // the action reports.
                                    ClientUninstallRes result = Mygson.install()
                                            .fromJson(jsonString,
                                                    ClientUninstallRes.class);
                                    // Flag "1" stores date as the last send date; flag "0" also
                                    // sets the forever-stop flag; any other value stores nothing.
                                    if (result.getUninstallFlag().equals(USER_NO_UNINSTALL)) {
                                        StatisticInfoFile save = new StatisticInfoFile(
                                                context);
                                        save.setSendUnistallDate(date);
                                        MyLog.toLog("卸载信息发送成功,每日一次"
                                                + save.getIsSendInstallSuccess());
                                    } else if (result.getUninstallFlag().equals(USER_YES_UNINSTALL)) {
                                        StatisticInfoFile save = new StatisticInfoFile(
                                                context);
                                        save.setIsForeverNotSendUnistall(true);
                                        save.setSendUnistallDate(date);
                                        MyLog.toLog("卸载信息发送成功,以后不再发送");
                                    }
                                }
                            }

                            @Override
                            public void onFailed() {
                                // No date is saved here, so this attempt is not recorded as sent.
                                MyLog.toLog("结果：失败");
                            }
                        }));
    }


    /**
     * 用户安装信息上报
     **/
    public static void sendUserinstallAction(final Context context) {
        ClientInstallReq req = new ClientInstallReq();

        PhoneInfoFile phoneInfo = new PhoneInfoFile(context);

        req.setGateway(phoneInfo.getGateway());
        req.setImeiCode(phoneInfo.getImei());
        req.setMacAddress(phoneInfo.getMacAddress());
        req.setPackageNo(phoneInfo.getPackageNo());
        req.setPhoneModel(phoneInfo.getPhoneModel());
        req.setPhoneSystem(phoneInfo.getPhoneSystem());
        req.setSoftwareVision(phoneInfo.getSoftwareVision());
        req.setUserRegion(phoneInfo.getUserRegion());
        req.setPhoneNum(phoneInfo.getPhoneNum());
        req.setImsiCode(phoneInfo.getImsi());
        req.setIccidCode(phoneInfo.getIccid());
        JsonTaskEnger.getInstance().execute(
                new ThreadPoolTask(req.getRequsetParams(),
                        new RequestResultlisten() {
                            @Override
                            public void onSucced(String jsonString) {
                                if (jsonString != null && !jsonString.equals("")) {

                                    ClientInstallRes result = Mygson.install()
                                            .fromJson(jsonString,
                                                    ClientInstallRes.class);
                                    // The stored success flag is overwritten on every parsed
                                    // reply, true only for result code "200" and false for
                                    // anything else; onFailed leaves it as it was.
                                    if (result.getResultVO().getResultCode()
                                            .equals("200")) {
                                        StatisticInfoFile save = new StatisticInfoFile(
                                                context);
                                        save.setIsSendInstallSuccess(true);
                                        MyLog.toLog("安装信息发送成功"
                                                + save.getIsSendInstallSuccess());
                                    } else {
                                        StatisticInfoFile save = new StatisticInfoFile(
                                                context);
                                        save.setIsSendInstallSuccess(false);
                                        MyLog.toLog("安装信息发送失败");
                                    }
                                }
                            }

                            @Override
                            public void onFailed() {
                                MyLog.toLog("结果：失败");
                            }
                        }));
    }


    /**
     * 获取可购买素材的组合购买记录和组购买记录
     *
     * @param context
     * @param req
     */
    public static void getClientMaterialBuyRecordInfo(Context context, ClientMaterialBuyRecordReq req) {

        PhoneInfoFile phoneInfo = new PhoneInfoFile(context);

        req.setMacAddress(phoneInfo.getMacAddress());
        req.setImeiCode(phoneInfo.getImei());

        JsonTaskEnger.getInstance().execute(
                new ThreadPoolTask(req.getRequsetParams(),
                        new RequestResultlisten() {

                            @Override
                            public void onSucced(String jsonString) {
                                if (jsonString != null && !jsonString.equals("")) {
                                    Gson gson = new Gson();
                                    ClientMaterialBuyRecordRes result = gson
                                            .fromJson(
                                                    jsonString,
                                                    ClientMaterialBuyRecordRes.class);

                                    // A missing resultVO or result object skips the marking, but
                                    // the reply is still logged below.
                                    ResultVORes resultVORes = result.getResultVO();

                                    if (resultVORes != null) {
                                        ClientMaterialBuyRecordReq clientMaterialBuyRecordReq = resultVORes.getResultObj();

                                        if (clientMaterialBuyRecordReq != null) {
                                            // The result object is read as a
                                            // ClientMaterialBuyRecordReq; every list entry with an
                                            // equal combination id is marked sent, so duplicates
                                            // are all marked.
                                            String comboId = clientMaterialBuyRecordReq.getMaterialComboId();

                                            if (comboId != null) {

                                                // UserAction.buyRecordReqList is shared static
                                                // state; entries that match nothing keep their send
                                                // flag unchanged.
                                                for (ClientMaterialBuyRecordReq temp : UserAction.buyRecordReqList) {
                                                    if (comboId.equals(temp.getMaterialComboId())) {
                                                        temp.setSend(true);
                                                    }
                                                }

                                            }

                                            // Group ids are checked independently of combination
                                            // ids, so entries matching either are marked; e.g.
                                            // with combo A and group G in the reply, a list of
                                            // combo A, combo B and group G gets its first and
                                            // third entries marked.
                                            String groupId = clientMaterialBuyRecordReq.getMaterialGroupId();

                                            if (groupId != null) {

                                                for (ClientMaterialBuyRecordReq temp : UserAction.buyRecordReqList) {
                                                    if (groupId.equals(temp.getMaterialGroupId())) {
                                                        temp.setSend(true);
                                                    }
                                                }
                                            }
                                        }
                                    }


                                    // Logged whether or not any entry was marked.
                                    MyLog.toLog("解析结果为：" + result.toString());
                                }
                            }

                            @Override
                            public void onFailed() {
                                // Only logs, so no list entry is marked sent.
                                MyLog.toLog("发送用户操作：失败");
                            }
                        }));
    }
}
