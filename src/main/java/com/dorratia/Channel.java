/*
 * Adapts the abstract SDK bridge to ChildApi. init gets the ChildApi singleton, sets it up and
 * activates it, and builds the shared login listener that login, logout and the account-change
 * listener all reuse. Outcomes are passed back to the common layer through inherited callbacks
 * such as initHtCallSuc, loginSuccess, payHtCallSuc and onLogoutHtCall. The pay, report and event
 * methods turn game-side objects into ChildApi calls. init must run before any method that uses
 * baseChildApi or mApploginListener, because both are assigned only there.
 */
package com.dorratia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.child.sdk.ChildApi;
import com.common.lib.bean.ConsumerData;
import com.common.lib.bean.ServerInfo;
import com.common.lib.config.AnalyticsUtils;
import com.common.lib.wouldnepithetistener.PayListener;
import com.common.lib.wouldnepithetistener.FloatAccountChangeListener;
import com.common.lib.wouldnepithetistener.ServerLoginListener;
import com.common.lib.wouldnepithetistener.LogoutListener;
import com.common.lib.wouldnepithetistener.InitListener;
import com.common.lib.wouldnepithetistener.SubmitRoleListener;
import com.common.lib.wouldnepithetistener.AppLoginListener;
import com.dorratia.cdk.AbstractSDK;
import com.dorratia.cdk.EventInfo;
import com.dorratia.cdk.EventJsonUtil;
import com.dorratia.cdk.GameEvent;
import com.dorratia.cdk.DorratiaCallback;
import com.dorratia.cdk.PayOrder;
import com.dorratia.cdk.RoleInfo;
import com.dorratia.cdk.util.ManifestMetaDataUtil;

import org.json.JSONObject;

/**
 * 第三方渠道接入代码
 */
public class Channel extends AbstractSDK {
    /**
     * Null until init assigns the ChildApi singleton.
     */
    private ChildApi baseChildApi;
    /**
     * Set by init. The listeners created in init use the captured parameter rather than this
     * field.
     */
    Activity activity;



    /**
     * The lifecycle hooks from here through onConfigurationChanged do nothing for this channel.
     */
    @Override
    public void attachBaseContext(Activity activity, Context newBase) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    /**
     * 应用层接入：从Manifest读取INIT_CALL_TIME
     */
    @Override
    protected void applicationImplement(Application application) {
        try {
            // If the meta-data value is missing or not numeric, parseLong throws, and
            // INIT_CALL_TIME falls back to 0.
            INIT_CALL_TIME = Long.parseLong(ManifestMetaDataUtil.getMetaDataInApplicaiton(application, "INIT_CALL_TIME"));
        } catch (Exception e) {
            INIT_CALL_TIME = 0;
            e.printStackTrace();
        }
    }

    /**
     * 渠道支付接口
     *
     * @param mact     所执行的activity
     * @param jsObj    第三方支付平台需要的参数
     * @param payOrder 订单信息
     */
    @Override
    protected void toPay(final Activity mact, final JSONObject jsObj, PayOrder payOrder) {
        try {
            // A null payload is reported as failure code 1, and the channel SDK is never called.
            if (jsObj == null) {
                Log.e("[PlatformBridge]", "支付失败");
                payHtCallFail("平台支付失败：返回json为null", 1);
                return;
            }
            Log.d("[PlatformBridge]", "支付....");
            //渠道接入方法
            ConsumerData mTinsoulPayInfo = new ConsumerData();
            // optString returns an empty string for a missing key, so absent fields are sent as ""
            // instead of causing an error.
            mTinsoulPayInfo.setRole_id(jsObj.optString("roleId"));
            mTinsoulPayInfo.setRole_name(jsObj.optString("roleName"));
            mTinsoulPayInfo.setCpsid(jsObj.optString("areaId"));
            mTinsoulPayInfo.setExtension(jsObj.optString("extension"));
            // Payment results arrive later through payListener, not from this call.
            baseChildApi.sdkPay(mact, jsObj.optString("productId"), mTinsoulPayInfo, payListener);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception on the way, including from the channel call, is reported with failure
            // code 1.
            payHtCallFail("平台支付失败:" + e.getMessage(), 1);
        }
    }

    /**
     * Written only by applicationImplement; 0 when the meta-data could not be parsed.
     */
    private long INIT_CALL_TIME;

    /**
     * 初始化SDK
     *
     * @param activity 上下文对象
     * @param callback 回调内容
     */
    @Override
    public void init(final Activity activity, DorratiaCallback callback) {
        this.activity = activity;
        dorratiaCallback = callback;
        Log.d("[PlatformBridge]", "初始化....");
        // Captured so initSuccess can log the elapsed time. For example, a start at 1000 ms and
        // success at 1350 ms logs 350.
        final long currentTime = System.currentTimeMillis();
        InitListener initListener = new InitListener() {
            @Override
            public void initSuccess(int result) {
                Log.i("[PlatformBridge]", "渠道初始化成功--用时：" + (System.currentTimeMillis() - currentTime));
                initHtCallSuc();
            }//初始化成功所执行的方法

            @Override
            public void initError() {
                Log.i("[PlatformBridge]", "初始化失败");
                initHtCallFail("初始化失败");
            }//初始化失败所执行的方法
        };
        // Stored in a field because login, logout and the account-change path all pass this same
        // listener back to ChildApi.
        mApploginListener = new AppLoginListener() {
            @Override
            public void onLoginSuccess(String token, String userId, int firstlogin) {
                Log.e("[PlatformBridge]", "onLoginSuccess: ");
                // After login succeeds, the float view and gift bag are shown, then userId and
                // token are wrapped as user_id and token in JSON for loginSuccess.
                baseChildApi.showFloatView(activity);
                baseChildApi.showGiftBag(activity);
                try {
                    JSONObject msgJson = new JSONObject();
                    msgJson.put("user_id", userId);
                    msgJson.put("token", token);
                    loginSuccess(msgJson, false);//渠道登录成功所执行的方法
                } catch (Exception e) {
                    Log.d("[PlatformBridge]", "登录异常");
                    loginHtCallFail("渠道登录失败:" + e.getMessage(), 0);
                }
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                //渠道登录失败所执行的方法
                Log.e("登陆失败--->",msg);
                // %s formats the int code too. For example, code 5 and msg "x" give
                // "渠道登录失败:code=5,msg=x".
                loginHtCallFail(String.format("渠道登录失败:code=%s,msg=%s", code, msg), 0);

            }
        };

        // initData and initGooglePay run before activate. The activation outcome comes back
        // through initListener.
        baseChildApi = ChildApi.getInstance();
        baseChildApi.initData(activity);//初始化数据
        baseChildApi.initGooglePay(activity);
        //渠道初始化接口
        baseChildApi.activate(initListener, activity);//激活及初始化方法

        // When the account changes from the float view, the user is logged out, the float view is
        // hidden, login restarts with the shared listener, the gift bag is hidden and the common
        // layer is notified. A failed logout is only logged.
        baseChildApi.setOnFloatAccountChangeListener(new FloatAccountChangeListener() {
            @Override
            public void onsuccess() {
                baseChildApi.logout(new LogoutListener() {
                    @Override
                    public void onLogoutSuccess() {
                        //注销成功所执行的方法
                        baseChildApi.hideFloatView(activity);//隐藏悬浮框
                        baseChildApi.activityCheckIsLogin(activity, mApploginListener);//注销后重新进入登录流程

                        baseChildApi.hideGiftBag(activity);
                        //通知通用层
                        onLogoutHtCall();
                    }

                    @Override
                    public void onLogoutFailed(String msg) {
                        //注销失败所执行的方法
                        Log.e("[PlatformBridge]", "注销失败:" + msg);
                    }
                });
            }

            @Override
            public void onfailed() {
            }
        });

    }

    private AppLoginListener mApploginListener;

    /**
     * 登录接口
     */
    @Override
    public void login(final Activity mact) {
        // Depends on init having set baseChildApi and mApploginListener.
        Log.e("[PlatformBridge]", "调用login接口");
        //渠道登录接口
        baseChildApi.checkIsLogin(mact, mApploginListener);

    }

    @Override
    public void report(Activity mact, int type, RoleInfo info) {
        try {
            // info.toString runs inside the try, so a null info lands in the catch block below.
            Log.d("[PlatformBridge]", "report:reportType=" + type + ",roleInfo:" + info.toString());
            // Types 2 and 3 both become a server login report and type 4 a role-level update. Any
            // other type sends nothing.
            if (type == 3 || type == 2) {
                final ServerInfo roleInfo = new ServerInfo();
                roleInfo.setSid(info.getAreaId());
                roleInfo.setRole_name(info.getRoleName());
                // The level is turned into a string by concatenation, for example 12 becomes "12".
                roleInfo.setRole_level("" + info.getRoleLevel());
                roleInfo.setRole_id(info.getRoleId());
                baseChildApi.serverLogin(mact, roleInfo, new ServerLoginListener() {
                    @Override
                    public void serviceloginsucces() {
                        //区服登录数据上报成功
                        Log.e("[PlatformBridge]", "serviceloginsucces: 区服登录数据上报成功");
                    }

                    @Override
                    public void serviceloginerror() {
                        //区服登录数据上报失败
                    }
                });

            } else if (type == 4) {
                //角色等级有改变需要上报
                final ServerInfo roleInfo = new ServerInfo();
                roleInfo.setSid(info.getAreaId());
                roleInfo.setRole_name(info.getRoleName());
                roleInfo.setRole_level("" + info.getRoleLevel());
                roleInfo.setRole_id(info.getRoleId());
                baseChildApi.submitRoleInfo(mact, roleInfo, new SubmitRoleListener() {
                    @Override
                    public void submitRoleinfoSuccess() {
                        //角色等级改变上报成功
                        Log.e("[PlatformBridge]", "submitRoleInfo: /角色等级发生改变上报成功");
                    }

                    @Override
                    public void submitRoleinfoerror() {
                        //                    角色等级改变上报失败
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only failures of types 3 and 2 are logged remotely, with codes 10007 and 10006.
            // Failures of type 4 are only printed.
            if (type == 3) {
                eventHttpLog(String.format("上报失败：%s", e.getMessage()), 10007);
            }
            if (type == 2) {
                eventHttpLog(String.format("上报失败：%s", e.getMessage()), 10006);
            }
        }
    }

    @Override
    /**
     * 游戏登出(注销)
     */
    public void logout(final Activity mact) {
        // Same teardown as the account-change path, except the gift bag is hidden before login
        // restarts. A failed logout is only logged.
        baseChildApi.logout(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                //注销成功所执行的方法
                baseChildApi.hideFloatView(mact);//隐藏悬浮框

                baseChildApi.hideGiftBag(mact);
                baseChildApi.activityCheckIsLogin(mact, mApploginListener);//注销后重新进入登录流程
                Log.e("[PlatformBridge]", "注销成功");
                //通知通用层
                onLogoutHtCall();
            }

            @Override
            public void onLogoutFailed(String msg) {
                //注销失败所执行的方法
                Log.e("[PlatformBridge]", "注销失败:" + msg);

            }
        });
    }

    @Override
    public void gameEventReport(Activity mact, EventInfo info, RoleInfo roleInfo) {
        // roleInfo is dereferenced in this log line, so it must not be null.
        Log.d("[PlatformBridge]", "进入自定义事件上报 eventInfo:" + info + ",roleInfo：" + roleInfo.toString());
        //通过eventToken 和 服务器的事件对照表传值
        if (info.isIssueEvent()) {//通用逻辑
            // Issue events are resolved by point name against the event JSON. Names not found are
            // logged and dropped.
            GameEvent gameEvent = EventJsonUtil.getGameEventById(info.getPointName());
            if (gameEvent == null) {
                Log.d("[PlatformBridge]", "通用打点上报json文件没有找到事件名称：" + info.getPointName());
                return;
            }
            baseChildApi.adjustSubmit(gameEvent.getEventToken());
            AnalyticsUtils.getInstance().firebaseSubmit(mact, gameEvent.getEventName());
            Log.d("[PlatformBridge]", "通用自定义事件上报" + "eventName："
                    + gameEvent.getEventName()
                    + ",eventToken:" + gameEvent.getEventToken()
                    + ",eventValue:" + gameEvent.getEventValue()
            );
        } else {
            // Other events are sent only when their point type matches
            // EventJsonUtil.getPointType(), ignoring case. Events that do not match are ignored
            // without a log line.
            if (info.getPointType().equalsIgnoreCase(EventJsonUtil.getPointType())) {
                //特殊打点（打点渠道特殊要求）
                baseChildApi.adjustSubmit(info.getPointToken());
                AnalyticsUtils.getInstance().firebaseSubmit(mact, info.getPointName());
                Log.d("[PlatformBridge]", "特殊自定义事件上报" + "pointName："
                        + info.getPointName()
                        + ";pointName:" + info.getPointName()
                        + ";pointToken:" + info.getPointToken()
                        + ";pointValue:" + info.getPointValue()
                );
            }
        }
    }

    /**
     * 退出SDK
     */
    @Override
    public void exit(final Activity activity) {
        baseChildApi.exit(activity);
        // The common layer is notified right after the exit call returns, without waiting for any
        // callback.
        onExitHtCall();
    }


    @Override
    public void showFloatView(final Activity mact) {
        // The float view and the gift bag are always shown together, the same as after a
        // successful login.
        baseChildApi.showFloatView(mact);
        baseChildApi.showGiftBag(mact);
    }

    @Override
    public void onDestroy(final Activity mact) {
        baseChildApi.destroySDK();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    @Deprecated
    public void gameEventReport(Activity mact, String game_event_token, String game_event_name, String game_event_value) {
        //<事件token,事件名,事件值>
        Log.d("[PlatformBridge]", "自定义事件上报" + "eventId:"
                + game_event_token
                + ",eventName："
                + game_event_name
                + ",eventValue:"
                + game_event_value);
        // The token and name are passed on as given, without looking them up in the event JSON.
        baseChildApi.adjustSubmit(game_event_token);
        AnalyticsUtils.getInstance().firebaseSubmit(mact, game_event_name);
    }

    @Override
    @Deprecated
    public void gameEventReport(Activity mact, String game_event_token, RoleInfo info) {
        // The argument is used as a lookup key in the event JSON. An unknown key sends nothing and
        // logs nothing.
        GameEvent gameEvent = EventJsonUtil.getGameEventById(game_event_token);
        if (gameEvent != null) {
            baseChildApi.adjustSubmit(gameEvent.getEventToken());
            AnalyticsUtils.getInstance().firebaseSubmit(mact, gameEvent.getEventName());
            Log.d("[PlatformBridge]", "自定义事件上报" + "eventId："
                    + game_event_token
                    + ";eventToken:"
                    + gameEvent.getEventToken()
                    + ";eventName:"
                    + gameEvent.getEventName()
            );
        }
    }

    @Override
    public void gameEventReport(Activity mact, String game_event_name, String eventToken) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }


    /**
     * Success messages include the amount, for example 4.99 gives "支付成功:4.99". A channel error
     * uses failure code 0, while local failures in toPay use 1.
     */
    PayListener payListener = new PayListener() {
        @Override
        public void paysuccess(double amount) {
            Log.e("[PlatformBridge]", "支付成功");
            payHtCallSuc("支付成功:" + amount);
        }

        @Override
        public void payerror() {
            Log.e("[PlatformBridge]", "支付失败");
            payHtCallFail("渠道支付失败", 0);
        }

        @Override
        public void firstPaySuccess() {
            //首次支付成功
            Log.e("[PlatformBridge]", "首次付费成功");
            // A first-payment success is also reported as success, but without an amount.
            payHtCallSuc("支付成功:");
        }
    };
}
