/*
 * Connects the game running in the Egret player to the platform SDK: init registers the SDK
 * callbacks, nativeListenerEvent registers handlers for messages from the game, and sendToGame
 * carries results back. Control starts with init, whose successful init callback calls loginPlat;
 * the login result is forwarded at once if the game has already sent a login request, otherwise it
 * waits in loginData until that request arrives. All state is static and shared between callbacks:
 * content must be set by init before any SDK call, and egretNative must be set by
 * nativeListenerEvent before anything can reach the game.
 */
package com.zentalix.google;

import android.util.Log;

import com.common.lib.util.DeviceUtil;
import com.dorratia.cdk.AbstractSDK;
import com.dorratia.cdk.EventInfo;
import com.dorratia.cdk.DorratiaCallback;
import com.dorratia.cdk.DorratiaHwOpenSDK;
import com.dorratia.cdk.LoginParams;
import com.dorratia.cdk.PayOrder;
import com.dorratia.cdk.RoleInfo;

import java.net.URLDecoder;
import java.util.Date;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the Egret player and DorratiaHwOpenSDK. Messages in both directions are JSON of the
 * form {"key":..., "data":...}: the game calls sendToNative and receives on sendToJS.
 */
class GameSdkUtils {
    private static String TAG = "[GameSdkUtils]";
    private static String RECEIVE_TAG = "[GameToNative]";
    private static String SEND_TAG = "[NativeToGame]";

    /**
     * Interface names shared with the game script: SEND_TO_JS is called from native code, the
     * other two are registered for the game to call.
     */
    public static String SEND_TO_JS = "sendToJS";
    public static String SEND_TO_NATIVE = "sendToNative";
    public static String SEND_TO_SAVE = "sendToSave";

    /**
     * Activity passed to every SDK call and used to show or hide the loading view; set by init.
     */
    public static MainActivity content;
    public static EgretNativeAndroid egretNative;
    /**
     * Set true only after a successful init result.
     */
    public static Boolean htOpenSDK_Inited = false;
    /**
     * True once the game has sent a login message and reset by onLogout; decides whether a login
     * result is sent at once or stored in loginData.
     */
    public static Boolean reqLogin = false;
    /**
     * Passed to the SDK login call; set from nativeListenerEvent.
     */
    public static Boolean isNormal = true;

    public static boolean isSentMemory = false;
    /**
     * Login payload kept when the SDK logs in before the game asks for it; consumed and cleared by
     * the login branch of receiveGameMsgHandler.
     */
    public static JSONObject loginData = null;

    public static void init(MainActivity main) {
        content = main;

        // Elapsed milliseconds since ComConst.launcherTimer, logged for startup timing.
        Log.d(TAG,"从开始到初始化SDK时间："+(System.currentTimeMillis() - ComConst.launcherTimer));

        //初始化平台
        DorratiaHwOpenSDK.getInstance().init(content, new DorratiaCallback() {
            @Override
            public void onInitResult(int code, String msg) {
                // Login is started from here once init succeeds; a failed init is only logged.
                if (code == AbstractSDK.CODE_INIT_SUCCESS) {
                    htOpenSDK_Inited = true;
                    loginPlat();
                } else {
                    Log.d(TAG, "平台初始化回调失败！" + msg);
                }


            }

            @Override
            public void onLoginResult(int code, LoginParams loginParams) {
                //登录返回：code = -997时，则登录成功
                if (code == AbstractSDK.CODE_LOGIN_SUCCESS){
                    // Hides the loading view before the payload is built, whether or not it can be
                    // sent to the game yet.
                    content.hideLoadingView();

                    //向游戏发送登录数据
                    JSONObject json = null;
                    try{
                        json = new JSONObject();

                        json.put("openId",loginParams.getOpenId());
                        json.put("snKey",DorratiaHwOpenSDK.getInstance().getSnKey());
                        json.put("zoneKey",DorratiaHwOpenSDK.getInstance().getZoneKey());
                        json.put("snOpenId",loginParams.getSnOpenId());
                        json.put("timestamp",loginParams.getTimestamp());
                        json.put("sign",loginParams.getSign());

                        String snUserInfoJson = loginParams.getSnUserInfoJson();
                        // snUserInfoJson is added only when present, so the game must treat it as
                        // optional.
                        if(snUserInfoJson != null) json.put("snUserInfoJson",snUserInfoJson);
                    }catch (JSONException e){
                        Log.d(TAG,"登录数据错误！");
                        e.printStackTrace();
                        json = null;
                    }
                    // 附加设备信息
                    if (json != null){
                        try {
                            json.put("is_native","1");                                                 // 是否为原生SDK
                            json.put("nat_device","android");                                          // 操作系统
                            json.put("dev_model", DeviceUtil.getDeviceModel());                       // 机型
                            json.put("dev_sdk",DeviceUtil.getDeviceSDK());                            // SDK版本号
                            json.put("dev_version",DeviceUtil.getSystemVersion());      // 系统版本号
                            json.put("dev_firm",DeviceUtil.getManufacturer());                  // 制造厂商
                        } catch (JSONException e) {
                        }
                    }

                    //登录数据不为空时才发送
                    if(json != null) {
                        //游戏已请求登录则直接发送，否则先保存
                        if(reqLogin){
                            sendToGame(SendKey.login,json);
                        }else{
                            loginData = json;
                        }
                    }
                }else{
                    Log.d(TAG, "平台登录失败！code:" + code);
                }
            }

            @Override
            public void onSwitchAccount(LoginParams loginParams) {
                Log.d(TAG, "onSwitchAccount，平台切换账号回调!");
            }

            @Override
            public void onLogout() {
                Log.d(TAG, "onLogout，游戏登出回调!");
                content.showLoadingView();

                //重置登录请求状态并通知游戏切换账号
                reqLogin = false;

                // With reqLogin cleared, the next login result is held in loginData until the game
                // asks again; the switchAccount message carries no data field.
                JSONObject json = null;
                sendToGame(SendKey.switchAccount,json);
            }

            @Override
            public void onPayResult(int code, String msg) {
                JSONObject json = null;
                try{
                    json = new JSONObject();
                    // Any code other than the SDK's pay success constant is reported to the game
                    // as resCode 0.
                    json.put("resCode",code == AbstractSDK.CODE_PAY_SUCCESS ? 1 : 0);
                }catch (JSONException e){
                    json = null;
                    e.printStackTrace();
                }

                if(json != null){
                    sendToGame(SendKey.pay,json);
                }
            }

            @Override
            public void onExit() {
                Log.d(TAG, "onExit，退出回调!");
            }

            @Override
            public void onGamePay(Boolean isGamePay) {
                Log.d(TAG, "平台充值开关状态：" + isGamePay);

                //向游戏发送充值开关数据
                JSONObject json = null;
                try{
                    json = new JSONObject();
                    // The flag is sent to the game as 1 or 0 under the chargeopen key.
                    json.put("isGamePay",isGamePay ? 1 : 0);
                }catch (JSONException e){
                    Log.d(TAG,e.getMessage());
                }

                //充值开关数据不为空时才发送
                if(json != null) {
                    //发送消息到游戏
                    sendToGame(SendKey.chargeopen, json);
                }
            }
        });
    }

    /**
     * Stores the player and normal flag, then registers the five external interfaces the game can
     * call.
     */
    public static void nativeListenerEvent(EgretNativeAndroid player, Boolean normal) {
        egretNative = player;
        isNormal = normal;

        // The fields are assigned before this check, so a null player still clears egretNative and
        // later sendToGame calls are dropped.
        if (egretNative == null) {
            Log.d(TAG, "egretNative为空，监听事件错误！");
            return;
        }

        //监听游戏发送来的信息
        egretNative.setExternalInterface(SEND_TO_NATIVE, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {
                try {
                    JSONObject json = new JSONObject(msg);
                    // Every message must carry a string key; data is optional but must be a JSON
                    // object when present, otherwise the JSONException drops the whole message.
                    receiveGameMsgHandler(json.getString("key"), json.has("data") ? json.getJSONObject("data") : null);
                } catch (JSONException e) {
                    Log.d(RECEIVE_TAG, "接收游戏信息数据格式错误！" + msg);
                }
            }
        });

        //监听游戏发送来的缓存数据
        egretNative.setExternalInterface(SEND_TO_SAVE, new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String json) {
                if(json != null) {
                    //在子线程中缓存数据
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            UpdateProxy.saveCacheData(json);
                        }
                    }).start();
                }
            }
        });

        //监听运行状态
        egretNative.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onState: " + message);
            }
        });

        //监听游戏发送的错误
        egretNative.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onError: " + message);
            }
        });

        //监听JS错误
        egretNative.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onJSError: " + message);
            }
        });
    }

    /****************************************************************************************************
     * ---------------------------------- SDK初始化成功后调用 ----------------------------------------- *
     ***************************************************************************************************/
    public static void loginPlat(){
        // Logs elapsed time since launch, then asks the SDK to log in with the activity and
        // isNormal, which stays true unless nativeListenerEvent set it otherwise.
        Log.d(TAG,"从开始到登录时间1："+(System.currentTimeMillis() - ComConst.launcherTimer));
        //登录平台
        DorratiaHwOpenSDK.getInstance().login(content,isNormal);
    }

    /****************************************************************************************************
     * --------------------------------------- 游戏消息接收 ------------------------------------------- *
     ***************************************************************************************************/
    private static void receiveGameMsgHandler(String key,JSONObject data){
        // Keys are matched against SendKey constants in order; most branches return after
        // handling, but the eventreport, openFbShare, openDianzan and openGooglePlayInappReview
        // branches fall through to the remaining checks and end the method there.
        if(key == null || key.equals("")){
            Log.d(RECEIVE_TAG,"接收游戏信息key错误！");
            return;
        }

        //登录
        if(key.equals(SendKey.login)){
            // A login result that arrived before this request is sent now and cleared so it is
            // delivered once; after this, reqLogin lets new results go straight to the game.
            if(loginData != null) {
                sendToGame(SendKey.login,loginData);
                loginData = null;
            }

            //通知平台显示悬浮球
            DorratiaHwOpenSDK.getInstance().showFloatView(content);
            reqLogin = true;
            return;
        }

        //游戏支付
        if(key.equals(SendKey.pay)){
            // gamePay checks data itself, so a missing data object is handled there rather than
            // here.
            gamePay(data);
            return;
        }

        //游戏充值开关状态
        if(key.equals(SendKey.chargeopen)){
            // The answer arrives later through the onGamePay callback, which sends it back under
            // chargeopen.
            DorratiaHwOpenSDK.getInstance().isGamePay();
            return;
        }

        //清除游戏APK缓存
        if(key.equals(SendKey.clean)){
            cleanCache();
            return;
        }

        //注销
        if(key.equals(SendKey.switchAccount)){
            // The SDK answers through onLogout, which resets reqLogin and notifies the game.
            DorratiaHwOpenSDK.getInstance().logout(content);
            return;
        }
        //游戏上报数据
        if(key.equals(SendKey.gamereport)){
            // gameReport likewise rejects a null data object before reading it.
            gameReport(data);
            return;
        }
        //缓存文件信息
        if(key.equals(SendKey.cache_setup)){
            UpdateProxy.cacheSetup(data);
            return;
        }
        //资源更新
        if(key.equals(SendKey.res_update)){
            UpdateProxy.updateRes(data);
            return;
        }
        //打开问卷调查
        if(key.equals(SendKey.survey_view)){
            // The view opens only when the SDK reports support; no reply is sent to the game
            // either way.
            if(DorratiaHwOpenSDK.getInstance().isSupportSurveyView()){
                DorratiaHwOpenSDK.getInstance().openSurveyView(content);
            }
            return;
        }
        //判断是否支持问卷调查
        if(key.equals(SendKey.isSupportSurveyView)){
            try{
                boolean isSupport = DorratiaHwOpenSDK.getInstance().isSupportSurveyView();
                JSONObject json = new JSONObject();
                // The boolean is nested under data, so the game receives
                // {"key":...,"data":{"data":true}}.
                json.put("data",isSupport);
                sendToGame(SendKey.isSupportSurveyView,json);
            }catch (JSONException e){
                Log.d(TAG,e.getMessage());
            }
            return;
        }
        //事件上报
        if(key.equals(SendKey.eventreport)){
            try{
                // Both EventInfo and RoleInfo objects must be present in data; a missing one
                // raises JSONException and nothing is reported.
                JSONObject eventinfo = data.getJSONObject("EventInfo");
                JSONObject roleinfo = data.getJSONObject("RoleInfo");

                eventReport(eventinfo,roleinfo);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        //Facebook分享
        if(key.equals(SendKey.openFbShare)){
            Log.d(TAG, "SendKey.openFbShare)");
            Log.d(TAG, "SendKey.openFbShare)"+DorratiaHwOpenSDK.getInstance().isSupportFbShare());
            // This branch and the next two check SDK support first and do nothing when it is not
            // supported.
            if( DorratiaHwOpenSDK.getInstance().isSupportFbShare()){
                DorratiaHwOpenSDK.getInstance().openFbShare(content);
                Log.d(TAG, "openFbShare)");
            }
        }
        // 点赞
        if(key.equals(SendKey.openDianzan)){
            Log.d(TAG, "SendKey.isSupportDianzan)"+DorratiaHwOpenSDK.getInstance().isSupportDianzan());
            if(DorratiaHwOpenSDK.getInstance().isSupportDianzan()){
                DorratiaHwOpenSDK.getInstance().openDianzan(content);
                Log.d(TAG, "openDianzan");
            }
        }
        // 应用内评价
        if(key.equals(SendKey.openGooglePlayInappReview)){
            Log.d(TAG, "openGooglePlayInappReview"+DorratiaHwOpenSDK.getInstance().isSupportGooglePlayInappReview());
            if(DorratiaHwOpenSDK.getInstance().isSupportGooglePlayInappReview()){
                DorratiaHwOpenSDK.getInstance().openGooglePlayInappReview(content);
                Log.d(TAG, "isSupportGooglePlayInappReview");
            }
        }
    }

    //游戏支付
    private static void gamePay(JSONObject data){
        if(data == null) {
            Log.d(TAG,"充值订单数据错误!");
            return;
        }

        PayOrder order = null;
        try{
            // Every listed field is required; one missing or mistyped field, or a vipGrade string
            // that is not a whole number, drops the order and no pay call is made.
            order = new PayOrder();
            order.setAreaId(data.getString("areaId"));
            order.setAreaName(data.getString("areaName"));				//游戏区服名称
            order.setRoleId(data.getString("roleId"));					//角色ID
            order.setRoleName(data.getString("roleName"));				//角色名称
            order.setRoleLevel(data.getInt("roleLevel"));				//角色等级
            // vipGrade arrives as a string and is parsed, so "3" becomes 3 while "3.5" throws
            // NumberFormatException.
            order.setVipGrade(Integer.valueOf(data.getString("vipGrade")));//角色VIP等级
            order.setProductId(data.getString("productId"));			//商品ID
            order.setProductName(data.getString("productName"));		//商品名称
            order.setProductDescribe(data.getString("productDescribe"));//商品描述
            order.setGameOrderNo(data.getString("gameOrderNo"));			//游戏生成的订单号
            order.setAmount(data.getInt("amount"));            			//支付金额
            order.setExtension(data.getString("extension"));			//扩展参数
            order.setTimestamp(data.getInt("timestamp"));         		//请求交易的时间
            order.setSign(data.getString("sign"));                      //签名验证，
        }catch (JSONException | NumberFormatException e){
            order = null;
            Log.e(TAG,e.getMessage());
        }

        //充值订单数据不为空时才发送
        if(order != null) {
            DorratiaHwOpenSDK.getInstance().pay(content, order);
        }
    }

    //游戏上报数据
    private static void gameReport(JSONObject param){
        if(param == null) {
            Log.d(TAG,"游戏上报数据错误!");
            return;
        }

        try{
            // The type chosen by the game is passed through to the SDK report; type 6 returns
            // early without reading paramData.
            int type = param.getInt("type");
            if(type == 6) return;
            JSONObject data = param.getJSONObject("paramData");
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setAreaId(data.getString("areaId"));                       //设置区服id
            // areaName arrives URL-encoded as UTF-8, so "S1%20East" becomes "S1 East"; a "+" also
            // decodes to a space.
            roleInfo.setAreaName(URLDecoder.decode(data.getString("areaName"),"utf-8"));   //设置区服名称
            roleInfo.setRoleId(data.getString("roleId"));                       //设置角色id
            roleInfo.setRoleName(data.getString("roleName"));                   //设置角色名称
            roleInfo.setRoleLevel(data.getInt("roleLevel"));                    //设置角色等级
            roleInfo.setVipGrade(data.getInt("vipGrade"));                      //设置vip等级
            roleInfo.setMoneyNum(data.getInt("moneyNum"));                      //拥有元宝数量
            roleInfo.setRolePower(data.getInt("rolePower"));                    //战斗力
            DorratiaHwOpenSDK.getInstance().report(content,type,roleInfo);
            Log.e(TAG, type+"数据上报,角色等级:"+roleInfo.getRoleLevel());
        }catch (Exception e){
            Log.e(TAG, "数据上报异常："+e.getMessage());
        }
    }
    // 事件上报
    public static void eventReport(JSONObject param, JSONObject roleinfo){
        if (param == null || roleinfo == null){
            return;
        }
        try {
            EventInfo eventInfo = new EventInfo();
            // Event fields use optString, so absent ones become empty strings instead of aborting;
            // every role field, by contrast, is required.
            eventInfo.setPointType(param.optString("pointType"));
            eventInfo.setPointName(param.optString("pointName"));
            eventInfo.setPointValue(param.optString("pointValue"));
            eventInfo.setPointToken(param.optString("pointToken"));
            eventInfo.setPointExt(param.optString("pointExt"));

            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setAreaId(roleinfo.getString("areaId"));                       //设置区服id
            roleInfo.setAreaName(URLDecoder.decode(roleinfo.getString("areaName"),"utf-8"));   //设置区服名称
            roleInfo.setRoleId(roleinfo.getString("roleId"));                       //设置角色id
            roleInfo.setRoleName(roleinfo.getString("roleName"));                   //设置角色名称
            roleInfo.setRoleLevel(roleinfo.getInt("roleLevel"));                    //设置角色等级
            roleInfo.setVipGrade(roleinfo.getInt("vipGrade"));                      //设置vip等级
            // createTime is a decimal string read as a long. Date takes milliseconds, so
            // "86400000" becomes one day after the epoch.
            roleInfo.setCreateTime(new Date(Long.parseLong(roleinfo.getString("createTime"))));         //设置角色创建时间
            roleInfo.setMoneyNum(roleinfo.getInt("moneyNum"));                      //拥有元宝数量
            roleInfo.setRoleTurnup(roleinfo.getInt("roleTurnup"));                  //角色转身
            roleInfo.setRolePower(roleinfo.getInt("rolePower"));                    //战斗力
            roleInfo.setFamilyID(roleinfo.getString("familyID"));                   //家族id
            roleInfo.setFamilyName(roleinfo.getString("familyName"));               //家族名称

            DorratiaHwOpenSDK.getInstance().gameEventReport(content, eventInfo, roleInfo);
        }catch (Exception e){
            Log.e(TAG,"打点事件上报错误!");
            e.printStackTrace();
        }
    }
    //清除游戏APK缓存
    private static void cleanCache(){
        Log.d(TAG,"清除缓存!");
        //清除缓存
        FileUnit.deleteFile(UpdateProxy.rootPath);

        JSONObject json = new JSONObject();
        try {
            json.put("clean","OK!");
            sendToGame(SendKey.clean,json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /****************************************************************************************************
     * --------------------------------------- 信息发送至游戏 ----------------------------------------- *
     ***************************************************************************************************/

    public static void sendMemoryToGame(JSONObject data) {
        // Sends data under the memoryToGame key through the same path as every other message.
        sendToGame(SendKey.memoryToGame, data);
    }

    /**
     * 发送信息给游戏
     *
     * @param key :信息key
     * @param data：数据对象
     */
    public static void sendToGame(String key, JSONObject data) {
        // Without a player nothing can be delivered, so messages sent before nativeListenerEvent,
        // or after it received a null player, are dropped, not queued.
        if (egretNative == null) {
            Log.d(SEND_TAG, "egretNative为空，发送信息失败！");
            return;
        }

        if (key == null || key.equals("")) {
            Log.d(SEND_TAG, "发送数据key为空！");
            return;
        }

        String dataStr = null;
        try {
            JSONObject json = new JSONObject();
            json.put("key", key);
            // A null data leaves out the data field entirely, so the game sees only {"key":...}.
            if (data != null) json.put("data", data);
            dataStr = json.toString();
        } catch (Exception e) {
            dataStr = null;
            Log.d(SEND_TAG, "json对象toString()错误！");
        }

        if (dataStr != null) {
            // The JSON text is passed to the game's sendToJS interface.
            egretNative.callExternalInterface(SEND_TO_JS, dataStr);
        }
    }
}
