/*
 * Implements the SDK's game-facing API on top of Google Play Billing, Google and Facebook sign-in,
 * Adjust and a set of HTTP endpoints reached through ApiClient. Startup runs initData, which reads
 * manifest metadata into SdkData, then activate, which loads the server config and waits briefly
 * for advertising ids before posting activation. Login either refreshes a cached token or falls
 * back to the login screen or a device-based silent registration. A purchase goes from sdkPay
 * through a discount check, order creation and a platform-coin switch to the Play billing screen,
 * and each bought item is consumed on Play and then verified by the server. State is split between
 * instance fields, the SdkData singleton and SpUtil preferences (token, token_expire,
 * key_login_res, psw_fast, amount, google_adid), so the init calls must come before the login and
 * payment calls.
 */
package com.common.lib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.common.lib.bean.ConsumerData;
import com.common.lib.bean.SdkData;
import com.common.lib.bean.ServerInfo;
import com.common.lib.callback.LoginListener;
import com.common.lib.callback.PayCallback;
import com.common.lib.callback.StringCallback;
import com.common.lib.config.AnalyticsUtils;
import com.common.lib.config.AdjustReporter;
import com.common.lib.dialog.CoinConfirmDialog;
import com.common.lib.dialog.CoinGuideDialog;
import com.common.lib.dialog.DiscountDialog;
import com.common.lib.dialog.ExitDialog;
import com.common.lib.wouldnepithetistener.AppLoginListener;
import com.common.lib.wouldnepithetistener.FloatAccountChangeListener;
import com.common.lib.wouldnepithetistener.InitListener;
import com.common.lib.wouldnepithetistener.LogoutListener;
import com.common.lib.wouldnepithetistener.PayListener;
import com.common.lib.wouldnepithetistener.ServerLoginListener;
import com.common.lib.wouldnepithetistener.SubmitRoleListener;
import com.common.lib.model.CoinConfirmResult;
import com.common.lib.model.CoinGuideResult;
import com.common.lib.model.CoinInfoResult;
import com.common.lib.model.DeviceInfo;
import com.common.lib.model.GameParams;
import com.common.lib.model.GiftInfo;
import com.common.lib.model.ProductData;
import com.common.lib.model.UrlResult;
import com.common.lib.model.UserLoginResult;
import com.common.lib.net.ApiClient;
import com.common.lib.net.RequestManager;
import com.common.lib.ui.AccountCenterView;
import com.common.lib.ui.BindAccountTip;
import com.common.lib.ui.LoginActivity;
import com.common.lib.ui.NoticeView;
import com.common.lib.util.AccountUtil;
import com.common.lib.util.AppUtil;
import com.common.lib.util.Base64Util;
import com.common.lib.util.ChannelUtil;
import com.common.lib.util.DeviceUtil;
import com.common.lib.util.ErrorReporter;
import com.common.lib.util.JsonParser;
import com.common.lib.util.JsonUtil;
import com.common.lib.util.LanguageUtil;
import com.common.lib.util.LoadingHelper;
import com.common.lib.util.Logger;
import com.common.lib.util.LogoutHelper;
import com.common.lib.util.ParamsMapFactory;
import com.common.lib.util.PasswordUtil;
import com.common.lib.util.RegisterUtil;
import com.common.lib.util.SessionUtil;
import com.common.lib.util.SpUtil;
import com.common.lib.util.TokenStore;
import com.common.lib.widget.FloatView;
import com.common.lib.widget.GiftBagFloat;
import com.common.lib.widget.LoadingDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dorratia.ninefuncdk.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries a whole session's state: the billing client, the current order's price,
 * first-pay flag and payload, the Google and Facebook clients, and the retry counters for
 * activation, advertising-id waiting and purchase verification. Most results go out through
 * listeners held here or in SdkData rather than as return values.
 */
public class GameBaseCommonApi implements GameBaseApi {


    private static final String TAG = "GameBaseCommonApi";
    private static final String serverClientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Counts failed verification requests in checkNewGoogleOrder. This class resets it to 0 only
     * in initGooglePay, so the limit of three covers all verification failures since billing was
     * last set up.
     */
    public int retryTimes = 0;


    /**
     * Created in initGooglePay. querySkuDetails checks it for null, while queryPurchases and
     * handlePurchase call it directly, so initGooglePay has to run before any payment call.
     */
    private BillingClient billingClient;
    /**
     * Last product returned by the SKU query, kept so the billing flow and saveProductInfo work on
     * the same entry.
     */
    SkuDetails skuDetails = null;
    /**
     * Request code given to startActivityForResult by googleLogin; the host activity must compare
     * against it when it routes the sign-in result.
     */
    public static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Set by getPay and read by purchasesUpdatedListener and queryPurchases to report success, a
     * first payment or an error.
     */
    private PayListener payListener;

    /**
     * Replaced on each facebookLogin. onFacebookResult forwards activity results into it and does
     * nothing while it is null.
     */
    private CallbackManager callbackManager;
    /**
     * Role data from the latest getPay, sent to the server with every purchase that handlePurchase
     * passes on for verification.
     */
    private ConsumerData cosumerData;

    /**
     * Context given to initGooglePay; it builds the billing client and shows the toasts of the
     * purchase flow.
     */
    private Context payContext;
    /**
     * Context from initData or initGoogleAuth, used across the class for preferences, dialogs and
     * analytics; googleLogout casts it to Activity.
     */
    public Context mContext;
    /**
     * Price text from the latest order response in getOrderId; passed to the third-purchase and
     * Adjust revenue reports after verification.
     */
    public String product_price;
    /**
     * First-payment flag from the latest order response; SdkData keeps the same value, which is
     * the copy the purchase callbacks read.
     */
    public int firstPay;
    /**
     * Pay token from the latest order response, also stored in SdkData where checkNewGoogleOrder
     * reads it for verification.
     */
    public String developerPayload = "";
    /**
     * Failed sdk/getSs attempts in activate; the third failure stops retrying and reports
     * initError.
     */
    public int activateFailures = 0;
    /**
     * Attempts made by getSwitch while waiting for advertising ids; the fourth attempt posts
     * activation with whichever id is available.
     */
    public int adidAttempts = 0;
    /**
     * Password used in the latest quick registration, held so the success callback can save it
     * together with the account.
     */
    private String password = "";
    /**
     * Running total of verified purchase prices, reloaded from the amount preference before each
     * addition.
     */
    private Double amount = 0.0;
    /**
     * Google advertising id, taken from the google_adid preference or written by the background
     * lookup in getgdid.
     */
    private String googleAdid = "";


    /**
     * Clears login state the same way a successful logout does. Writing 0 to token_expire matters:
     * both login checks treat 0 as expired, so the next check goes to the login screen or silent
     * login instead of a token refresh.
     */
    private void cleanLoginCache(Context activity) {
        SdkData.getInstance().setLogin(false);
        SpUtil.put(activity, "token_expire", 0L);
        SpUtil.put(activity, "token", "");
        SpUtil.put(activity, "key_login_res", "");
    }

    /**
     * Adds the device fields that the token sign-in requests send. The caller's map is changed in
     * place, and keys with the same names are replaced.
     */
    private void addDeviceMessage(Map<String, String> map) {
        if (SdkData.getInstance() != null) {
            map.put("version", SdkData.getInstance().getDeviceInfo().getVersion());
            map.put("device", SdkData.getInstance().getDeviceInfo().getDevice());
            map.put("device_brand", SdkData.getInstance().getDeviceInfo().getDevice_brand());
            map.put("device_model", SdkData.getInstance().getDeviceInfo().getDevice_model());
            map.put("device_id", SdkData.getInstance().getDeviceInfo().getDevice_id());
            map.put("device_os", SdkData.getInstance().getDeviceInfo().getSystem_version());
            map.put("refer", "android");
        }
    }


    /**
     * Sends one purchase to the server for verification, together with role and product data and
     * the pay token saved by getOrderId. A failed request calls this method again at once, with no
     * delay, until retryTimes reaches 3: failures one and two retry, the third reports onFailed. A
     * response always goes to onSuccess first; only when its code is 1 are the purchase analytics
     * sent and the stored total updated.
     */
    public void checkNewGoogleOrder(String inapppurchasedata, String inappdatasignature,
                                    ConsumerData consumerData,
                                    ProductData productData, PayCallback paylistener) {

        Map<String, String> params = new HashMap<>();
        params.put("inapp_purchase_data", inapppurchasedata);
        params.put("inapp_data_signature", inappdatasignature);
        // Both objects are turned into JSON text so they fit the string-only request map.
        params.put("consumer_data", JsonUtil.toJson(consumerData).toString());
        params.put("product_data", JsonUtil.toJson(productData).toString());
        params.put("developer_payload", SdkData.getInstance().getDeveloperPayload());

        ApiClient.post("purchase/googlePayVerify", params, new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.debug("请求返回", code + errorMessage);
                retryTimes++;
                if (retryTimes < 3) {
                    checkNewGoogleOrder(inapppurchasedata, inappdatasignature, consumerData, productData, paylistener);
                } else {
                    paylistener.onFailed(code, errorMessage);
                }
            }

            @Override
            public void onResponseData(String response) {
                Logger.debug("请求返回", response);
                // onSuccess receives the raw body whatever its code, so a caller has to read the
                // body to learn the outcome.
                paylistener.onSuccess(response);

                try {
                    JSONObject payresultobj = new JSONObject(response);
                    int pay_result = payresultobj.optInt("code");
                    if (pay_result == 1) {
                        JSONObject data = payresultobj.optJSONObject("data");
                        // A user_purchase_3 value of 1 triggers the third-purchase event with the
                        // price from the order response.
                        int user_purchase3 = data.optInt("user_purchase_3");

                        if (1 == user_purchase3) {
                            AnalyticsUtils.getInstance().purcahse_3rd(mContext, product_price);
                        }
                        // Adjust revenue reporting runs only when the server config loaded by
                        // activate switches it on, and each report carries the order id saved by
                        // getOrderId.
                        if (1 == SdkData.getInstance().getUrlData().getPayReport()) {
                            AdjustReporter.payReport(product_price, "USD", SdkData.getInstance().getUrlData().getReportKey(),
                                    SdkData.getInstance().getOrderId());
                        }

                        // The total is stored as text. Example: a stored "12.5" plus a product
                        // price of "4.99" gives about 17.49, written back as its String.valueOf
                        // text; double arithmetic can add trailing digits.
                        String getamout = (String) SpUtil.get(mContext, "amount", "");
                        Log.e(TAG, "onPurchasesUpdated: getamout -- > " + getamout);
                        if (!TextUtils.isEmpty(getamout)) {
                            // Without a stored value the field keeps its earlier total, which
                            // starts at 0.0.
                            amount = Double.valueOf(getamout);
                        }
                        Log.e(TAG, "onPurchasesUpdated: amount -- > " + String.valueOf(amount));

                        // The price saved by getOrderId must be numeric text for Double.valueOf to
                        // parse it.
                        amount = amount + Double.valueOf(SdkData.getInstance().getProduct_price());
                        Log.e(TAG, "onPurchasesUpdated: amount2 -- > " + String.valueOf(amount));
                        SpUtil.put(mContext, "amount", String.valueOf(amount));

                        AnalyticsUtils.getInstance().complete_purchase(mContext, SdkData.getInstance().getProduct_price(), "USD", 1);


                        AnalyticsUtils.getInstance().payfirebase(mContext, SdkData.getInstance().getProduct_price());
                        // pay_users is reported only when the order response marked this as the
                        // user's first payment.
                        if (1 == SdkData.getInstance().getFirstPay()) {
                            AnalyticsUtils.getInstance().pay_users(mContext, 1);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called from handlePurchase after Play has consumed the item. The worker thread does nothing
     * but post to the main looper, so checkNewGoogleOrder and its request are started from the
     * main thread.
     */
    @Override
    public void consumeGoods(Context mContext, String purchaseToken, String purchasedata, String purchasedatasignature, ConsumerData consumerData,
                             ProductData productData, PayCallback paylistener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkNewGoogleOrder(purchasedata, purchasedatasignature, consumerData, productData, paylistener);

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        }).start();


    }

    /**
     * Releases and clears the SdkData singleton; fields of this instance, such as billingClient
     * and mContext, keep their values.
     */
    @Override
    public void destroySDK() {

        SdkData.getInstance().release();
        SdkData.getInstance().clearData();
    }

    /**
     * Registers an account for silent login and logs the user in with it. An empty account gets a
     * generated name with the "NG" prefix; the password is the one saved as psw_fast by an earlier
     * quick registration, or a new random one. A usable response stores the login in SdkData and
     * preferences, reports success with type 1 and runs the post-login steps. A failed request
     * reports onLoginFailed, and an unusable response only shows the server message.
     */
    public void generateAccountPassword(Context activity, String account) {
        String password_fast = (String) SpUtil.get(mContext,
                "psw_fast", "");
        String name = account;
        if (TextUtils.isEmpty(name)) {
            name = "NG" + PasswordUtil.randomName();
        }
        // Reusing psw_fast keeps one password for every quick registration made on this device.
        password = TextUtils.isEmpty(password_fast) ? "" + PasswordUtil.randomPassword() : password_fast;

        //注册
        try {

            LoadingDialog.show(mContext);
            Map<String, String> requestParams = ParamsMapFactory.create();
            requestParams.put("name", name);
            requestParams.put("password", password);
            requestParams.put("password_2", password);
            // This registration sends channel_id 4, while the Google and Facebook token sign-ins
            // send 1 and 2.
            requestParams.put("channel_id", "4");

            ApiClient.post("sdk/register", requestParams, new RequestManager.DataCallback() {
                @Override
                public void onFailureData(int code, String errorMessage) {
                    Logger.debug("请求结果", errorMessage);
                    LoadingDialog.dismiss();
                    LoadingHelper.dismiss(mContext);
                    if (SdkData.getInstance().getAppLoginListener() != null) {
                        SdkData.getInstance().getAppLoginListener().onLoginFailed(code, errorMessage);
                    }
                }

                @Override
                public void onResponseData(String response) {
                    Logger.debug("请求结果直接玩", response);
                    UserLoginResult userLoginResult = JsonParser.parseLoginResult(response);
                    // A null parse, a missing data object or any code other than 1 counts as
                    // failure: the login listener is not called, and a toast appears only when a
                    // parsed message exists.
                    if (userLoginResult == null || userLoginResult.getData() == null || userLoginResult.getCode() != 1) {
                        LoadingDialog.dismiss();
                        //注册失败
                        if (userLoginResult != null) {
                            Toast.makeText(mContext, userLoginResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    // From here the user counts as logged in; the getShowBind check further down
                    // reads the user info stored here.
                    SdkData.getInstance().setLogin(true).setUserInfo(userLoginResult.getData());
                    //注册成功
                    RegisterUtil.saveAccount(activity, userLoginResult, password);

                    //token 过期时间

                    SpUtil.put(activity, "key_login_res", response);
                    SpUtil.put(activity, "token_expire", userLoginResult.getData().getTokenExpire());
                    // Saving the password as psw_fast lets the next quick registration reuse it.
                    SpUtil.put(activity, "psw_fast", password);


                    SpUtil.put(activity, "key_login_res", response);
                    SpUtil.put(activity, "account", userLoginResult.getData().getAccount());

                    if (null != userLoginResult.getData().getToken()) {
                        Logger.debug(TAG, "onResponseData: ---->  token 返回正常  ");
                        SpUtil.put(activity, "token", userLoginResult.getData().getToken());
                    }
                    SpUtil.put(activity, "token_expire", userLoginResult.getData().getTokenExpire());


                    // The listener comes from SdkData, where silentlogin stored it before this
                    // request chain began.
                    SdkData.getInstance().getAppLoginListener().onLoginSuccess(userLoginResult.getData().getToken(), userLoginResult.getData().getUserId(), 1);
                    // The notice opens whenever a notice URL is configured, whereas
                    // refreshLoginToken also requires noticeShow to be 1.
                    if (!TextUtils.isEmpty(SdkData.getInstance().getUrlData().getNoticeUrl())) {
                        // activity must be an Activity here, since it is cast for both the notice
                        // and the bind prompt.
                        NoticeView.show((Activity) activity);
                    }
                    if (1 == SdkData.getInstance().getUserInfo().getShowBind()) {
                        BindAccountTip.show((Activity) activity);
                    }


                    //关联渠道id
                    ChannelUtil.bind(activity, userLoginResult.getData().getToken());
                    // Session tracking, channel binding and account bookkeeping all start from the
                    // new token.
                    SessionUtil.start(userLoginResult.getData().getToken(), mContext);
                    AccountUtil.login(activity, userLoginResult.getData().getToken(), userLoginResult.getData().getUserId());

                    LoadingDialog.dismiss();

                }
            });

        } catch (Exception e) {
            //记录一下
            ErrorReporter.report(e.getMessage(), "register");
        }
    }

    /**
     * Fetches the user's platform-coin info for the current order and picks a dialog from its pop
     * value: 1 leads to the confirmation dialog, 2 to the guide dialog, and any other value shows
     * nothing. User info must already be in SdkData, which getOrderId checks before this path is
     * reached from getPlatformCoinSwitch.
     */
    public void getCoinInfo() {
        Log.e(TAG, "getCoinInfo: 用户账户平台币信息");
        String token = (String) SpUtil.get(mContext, "token", "");
        Map<String, String> params = ParamsMapFactory.create();
        params.put("ver2", SdkData.getInstance().getDeviceInfo().getVersion());
        params.put("order_id", SdkData.getInstance().getOrderId());
        params.put("user_id", SdkData.getInstance().getUserInfo().getUserId());
        params.put("token", token);

        ApiClient.post("PlatformCoin/getCoinInfo", params, new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.debug("请求结果", errorMessage);
                LoadingHelper.dismiss(mContext);
            }

            @Override
            public void onResponseData(String response) {
                Logger.debug("GameBaseCommonApigetCoinInfo response--  >  ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        CoinInfoResult coinInfoResult = JsonParser.parseCoinInfo(response);
                        // The parsed info is stored in SdkData before either follow-up request is
                        // made.
                        SdkData.getInstance().setCoininfoBean(coinInfoResult);

                        int pop = coinInfoResult.getData().getPop();
                        switch (pop) {
                            case 1:

                                getcoinConfirmPopupwindow();
                                break;
                            case 2:
                                getcoinGuidePop();

                                break;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Asks the server for comment-gift settings and shows the floating gift bag for a limited
     * time. The giftcode preference is compared with showCount, and a reset value of "1" sets it
     * back to 0. Example: showCount "3", a stored giftcode of 2 and is_show "1" show the bag; with
     * giftcode 3 it stays hidden. The version name is sent under three different keys.
     */
    public void getCommentGift(final Activity mContext) {
        String token = (String) SpUtil.get(mContext, "token", "");
        Map<String, String> params = ParamsMapFactory.create();
        params.put("token", token);

        params.put("ver2", SdkData.getInstance().getDeviceInfo().getVersion());
        params.put("build", SdkData.getInstance().getDeviceInfo().getVersion());
        params.put("ver", SdkData.getInstance().getDeviceInfo().getVersion());
        ApiClient.post("sdk/iosComment", params, new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.debug("请求结果", errorMessage);
            }

            @Override
            public void onResponseData(String response) {
                Logger.debug("请求结果GiftBagUtils  response--  >  ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");

                    if (code == 1) {

                        GiftInfo giftInfo = JsonParser.parseGiftInfo(response);
                        SdkData.getInstance().setGiftInfo(giftInfo);

                        // The reset happens before the count is read, so a reset response can show
                        // the bag again in the same call.
                        if ("1".equals(giftInfo.getData().getReset())) {
                            SpUtil.put(mContext, "giftcode", 0);
                        }

                        Integer giftcode_bean = (Integer) SpUtil.get(mContext, "giftcode", 0);
                        Log.e(TAG, "onResponseData: giftcode  --- >" + giftcode_bean);
                        Log.e(TAG, "onResponseData: giftInfo.getData().getIs_show()  ----   >  " + giftInfo.getData().getIs_show());
                        // showCount is read back from SdkData, which holds the giftInfo stored
                        // just above.
                        int count_limt = Integer.valueOf(SdkData.getInstance().getGiftInfo().getData().getShowCount());
                        if (giftInfo.getData().getIs_show().equals("1") && giftcode_bean < count_limt) {
                            Log.e(TAG, "onResponseData: 显示");
                            GiftBagFloat.getInstance().show(mContext);
                            // delayTime is in seconds: a value of "5" hides the bag after 5000 ms.
                            int delay_time = Integer.valueOf(giftInfo.getData().getDelayTime()) * 1000;
                            // new Handler() binds to the current thread's looper, so this callback
                            // has to run on a looper thread such as the main thread.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    GiftBagFloat.getInstance().hide(mContext);
                                }
                            }, delay_time);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Keeps the role data and listener for the purchase callbacks, then starts order creation.
     * sdkPay has already put the same data into SdkData, which is the copy getOrderId reads.
     */
    public void getPay(Activity context, String productId, ConsumerData consumerData, PayListener payListener) {

        this.cosumerData = consumerData;
        this.payListener = payListener;
        getOrderId(context, productId);


    }


    /**
     * Creates a server order for the product. It stops with a toast when no user is logged in or
     * no role data is stored. A code 1 response saves pay_token, first_pay, product_price and
     * order_id in fields and in SdkData, where the later payment steps read them, and then checks
     * the platform-coin switch; any other code shows a toast.
     */
    private void getOrderId(Context context, final String productId) {

        if (SdkData.getInstance().getUserInfo() == null) {
            Toast.makeText(context, R.string.please_login_first, Toast.LENGTH_SHORT).show();
            return;
        }

        UserLoginResult.UserInfo userInfo = SdkData.getInstance().getUserInfo();

        ConsumerData cosumerData = SdkData.getInstance().getCosumerData();

        if (SdkData.getInstance().getCosumerData() == null) {
            Toast.makeText(context, R.string.role_info_not_find, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> orderIdPayJson = ParamsMapFactory.create();
        orderIdPayJson.put("user_id", userInfo.getUserId());
        orderIdPayJson.put("token", userInfo.getToken());
        orderIdPayJson.put("gid", cosumerData.getGame_id());
        orderIdPayJson.put("cp_sid", cosumerData.getCpsid());
        orderIdPayJson.put("role_id", cosumerData.getRole_id());
        orderIdPayJson.put("role_name", cosumerData.getRole_name());
        orderIdPayJson.put("product_id", productId);
        // The product id also serves as the product name.
        orderIdPayJson.put("product_name", productId);
        orderIdPayJson.put("extension", cosumerData.getExtension());
        orderIdPayJson.put("adid", SdkData.getInstance().getDeviceInfo().getAdid());

        orderIdPayJson.put("pay_channel_id", "1");


        // The log is written before device_id is added, so the logged map lacks that key.
        Logger.log("谷歌支付请求  --- >  " + orderIdPayJson.toString());
        if (SdkData.getInstance() != null && SdkData.getInstance().getDeviceInfo() != null) {
            orderIdPayJson.put("device_id", SdkData.getInstance().getDeviceInfo().getDevice_id());
        }


        ApiClient.post("purchase/orderCheckPay", orderIdPayJson, new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.log("code=" + code + "errorMessage" + errorMessage);
                LoadingHelper.dismiss(mContext);
                // A failed request switches the loading dialog to its failure state; the dismiss
                // handler adds nothing.
                LoadingDialog.showStatus(LoadingDialog.STATUS_FAILURE, new LoadingDialog.OnDismissListener() {
                    @Override
                    public void dismiss() {

                    }
                });

            }

            @Override
            public void onResponseData(String response) {

                // The dialog is set to success as soon as any response arrives, before its code is
                // checked.
                LoadingDialog.setStatus(LoadingDialog.STATUS_SUCCESS);

                Logger.debug("请求返回", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    // The context check guards the later uses of context in the payment chain,
                    // including the Activity cast in getPlatformCoinSwitch.
                    if (code == 1 && context != null) {

                        JSONObject data = jsonObject.optJSONObject("data");
                        developerPayload = data.optString("pay_token");
                        firstPay = data.optInt("first_pay");
                        product_price = data.optString("product_price");
                        String order_id = data.optString("order_id");
                        SdkData.getInstance().setOrderId(order_id);
                        SdkData.getInstance().setDeveloperPayload(developerPayload);
                        SdkData.getInstance().setFirstPay(firstPay);
                        SdkData.getInstance().setProduct_price(product_price);

                        getPlatformCoinSwitch(context, productId);

                    } else {
                        Toast.makeText(context, R.string.pendingintent_is_null, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    ErrorReporter.report(e.getMessage(), "pay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 查询平台币开关
     */
    public void getPlatformCoinSwitch(final Context context, final String productId) {

        // Type 1 from the server sends the purchase to Google Play through querySkuDetails, which
        // needs context to be an Activity; type 2 takes the platform-coin path through
        // getCoinInfo. Any other type, any code other than 1, or a failed request ends the flow
        // here.
        Map<String, String> params = ParamsMapFactory.create();
        params.put("ver2", SdkData.getInstance().getDeviceInfo().getVersion());
        params.put("order_id", SdkData.getInstance().getOrderId());

        ApiClient.post("PlatformCoin/getSwitch", params, new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.debug("请求结果", errorMessage);
                LoadingHelper.dismiss(mContext);
            }

            @Override
            public void onResponseData(String response) {
                Logger.debug("GameBaseCommonApisdkPay getPlatformCoinSwitch response--  >  ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        int paytype = data.optInt("type");
                        if (1 == paytype) {
                            //走支付流程
                            querySkuDetails((Activity) context, productId);
                        } else if (2 == paytype) {
                            //获取平台币信息
                            getCoinInfo();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Waits for the Adjust id and the Google advertising id before posting activation. Each
     * attempt reads both ids; if either is empty and adidAttempts is still 3 or less, a new thread
     * sleeps one second and calls this method again. Example: with both ids still empty, attempts
     * one to three each wait a second, and attempt four posts with the Adjust id, or with the
     * device id when that is empty. The counter is not reset, so after three attempts every later
     * call posts at once.
     */
    public void getSwitch(Activity activity) {
        try {
            final String adid = Adjust.getAdid();
            // getgdid usually returns an empty string until its background lookup has saved the
            // id, which is why the first attempts retry.
            final String gdid = this.getgdid(activity);
            Logger.log("adid --- > " + adid);
            // adid 与 gdid 未就绪时每秒重试，超过次数后直接上报
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // The counter is shared by the recursive calls, each of which runs on its
                        // own thread.
                        adidAttempts++;
                        if (adidAttempts > 3) {
                            if (!TextUtils.isEmpty(adid)) {
                                postActive(activity, adid);
                            } else {
                                String deviceUniqueId = DeviceUtil.getDeviceId(activity);
                                postActive(activity, deviceUniqueId);
                            }
                        } else if (TextUtils.isEmpty(adid) || TextUtils.isEmpty(gdid)) {
                            // The sleep blocks only this worker thread, never the caller.
                            Thread.sleep(1000);
                            getSwitch(activity);
                        } else {
                            postActive(activity, adid);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } catch (Exception e) {
            ErrorReporter.report(e.getMessage(), "getDeviceUniqueId");
        }
    }

    /**
     * 获取确认弹窗
     */
    public void getcoinConfirmPopupwindow() {

        // Loads the confirmation popup content for the current order, stores it in SdkData and
        // shows CoinConfirmDialog on mContext; a failed request only dismisses the loading
        // indicator.
        Map<String, String> params = ParamsMapFactory.create();

        params.put("ver2", SdkData.getInstance().getDeviceInfo().getVersion());
        params.put("order_id", SdkData.getInstance().getOrderId());
        ApiClient.post("PlatformCoin/coinConfirmPop", params, new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.debug("请求结果", errorMessage);
                LoadingHelper.dismiss(mContext);
            }

            @Override
            public void onResponseData(String response) {
                Logger.debug("GameBaseCommonApisdkPay getcoinConfirmPopupwindow--  >  ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        CoinConfirmResult coinConfirmResult = JsonParser.parseCoinConfirm(response);
                        SdkData.getInstance().setCoinFirmPopBean(coinConfirmResult);
                        new CoinConfirmDialog(mContext).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取引导弹窗
     */
    public void getcoinGuidePop() {
        // Loads the guide popup content for the current order, stores it in SdkData and shows
        // CoinGuideDialog on mContext; a failed request only dismisses the loading indicator.
        Map<String, String> params = ParamsMapFactory.create();

        params.put("ver2", SdkData.getInstance().getDeviceInfo().getVersion());
        params.put("order_id", SdkData.getInstance().getOrderId());
        ApiClient.post("PlatformCoin/coinGuidePop", params, new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.debug("请求结果", errorMessage);
                LoadingHelper.dismiss(mContext);
            }

            @Override
            public void onResponseData(String response) {
                Logger.debug("GameBaseCommonApisdkPay getcoinGuidePop--  >  ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {

                        CoinGuideResult coinGuideResult = JsonParser.parseCoinGuide(response);

                        SdkData.getInstance().setGuideBean(coinGuideResult);

                        new CoinGuideDialog(mContext).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the Google advertising id cached under google_adid, or starts a background lookup
     * when none is cached. The method does not wait for that lookup, so a first call normally
     * returns an empty string and later calls return what the thread saved. A null context returns
     * an empty string without a lookup.
     */
    public String getgdid(final Context context) {

        if (context == null) {
            return "";
        }
        googleAdid = (String) SpUtil.get(context, "google_adid", "");
        if (!TextUtils.isEmpty(googleAdid)) {
            return googleAdid;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getAdvertisingIdInfo blocks and must not be called on the main thread, hence
                    // the worker thread.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    googleAdid = adInfo.getId();
                    if (!TextUtils.isEmpty(googleAdid)) {
                        SpUtil.put(context, "google_adid", googleAdid);
                    } else {
                        // An empty id is stored as empty, so the next call starts a fresh lookup.
                        SpUtil.put(context, "google_adid", "");
                    }
                    Log.e(TAG, "run:  getPreference  ---  > " + SpUtil.get(context, "google_adid", ""));

                } catch (IOException e) {
                    // Lookup failures are only printed; the cached value stays unchanged and
                    // callers keep getting an empty string.
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        if (TextUtils.isEmpty(googleAdid)) {
            googleAdid = "";
        }
        return googleAdid;
    }


    /**
     * Opens the Google sign-in screen. It refuses when initGoogleLogin has not created the client
     * or a user is already logged in; the result comes back to the host activity's
     * onActivityResult under RC_SIGN_IN.
     */
    @Override
    public void googleLogin(Activity context) {
        if (mGoogleSignInClient == null) {
            Toast.makeText(context, R.string.google_not_init, Toast.LENGTH_SHORT).show();
            return;
        }

        boolean login = SdkData.getInstance().isLogin();
        if (login) {
            Toast.makeText(context, R.string.account_has_logined, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        context.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Reports that a role entered a game server. The sign joins server id, role id and role name
     * as query text, appends "||" and a key, and passes the bytes through Base64Util.encode; for
     * sid "3", role_id "77" and role_name "Ann" the text before the key is
     * "sid=3&role_id=77&role_name=Ann||". Only code 1 calls serviceloginsucces; failed requests,
     * other codes and unreadable JSON all call serviceloginerror.
     */
    @Override
    public void serverLogin(Context context, ServerInfo serverInfo, final ServerLoginListener listener) {

        String platstr = "sid=" + serverInfo.getSid() +
                "&role_id=" + serverInfo.getRole_id() +
                "&role_name=" + serverInfo.getRole_name() +
                "||" + "YOUR_SIGN_KEY";

        String sign = Base64Util.encode((platstr).getBytes());


        String token = (String) SpUtil.get(context, "token", "");
        Map<String, String> params = ParamsMapFactory.create();
        params.put("token", token);
        params.put("sid", serverInfo.getSid());
        params.put("role_name", serverInfo.getRole_name());
        params.put("role_level", serverInfo.getRole_level());
        params.put("role_id", serverInfo.getRole_id());
        params.put("sign", sign);


        ApiClient.post("sdk/serverLogin", params, new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.debug("请求结果", errorMessage);
                listener.serviceloginerror();
            }

            @Override
            public void onResponseData(String response) {
                Logger.debug("请求结果serverLogin--- >  ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        listener.serviceloginsucces();
                    } else {
                        listener.serviceloginerror();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.serviceloginerror();
                }
            }
        });


    }


    /**
     * Loads the server config and then continues with getSwitch, which posts activation. The
     * listener is stored in SdkData because postActive reports initSuccess or initError through
     * it. A failed request is retried after one second until the third failure, which calls
     * initError; a null response body ends the flow without any callback.
     */
    @Override
    public void activate(final InitListener listener, final Activity context) {
        SdkData.getInstance().setListener(listener);
        Map<String, String> params = ParamsMapFactory.create();
        params.put("isPortait", "1");
        ApiClient.post("sdk/getSs", params, new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.debug("请求返回", errorMessage);
                activateFailures++;
                if (activateFailures < 3) {
                    // new Handler() uses the looper of the thread that runs this callback.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activate(listener, context);
                        }
                    }, 1000);

                } else {
                    listener.initError();
                }

            }

            @Override
            public void onResponseData(String response) {
                if (response == null) {
                    return;
                }
                Logger.debug("请求返回激活   --- > ", response);
                UrlResult urlResult = JsonParser.parseUrlResult(response);
                // The config stored here supplies the login mode, notice, float-view and
                // payment-report switches that later calls read.
                SdkData.getInstance().setUrlData(urlResult.getData());
                getSwitch(context);
            }
        });

    }

    /**
     * Logs in from a cached token when possible, otherwise clears the cache and opens
     * LoginActivity; unlike checkIsLogin it never falls back to silent login. token_expire is in
     * seconds and must lie more than a day ahead: with the clock at 1,000,000 s it must be above
     * 1,086,400 s.
     */
    @Override
    public void activityCheckIsLogin(Context activity, final AppLoginListener listener) {
        Log.e(TAG, "activityCheckIsLogin: 切换打开界面登录 ---> ");
        SdkData.getInstance().setAppLoginListener(listener);
        String saveToken = (String) SpUtil.get(activity, "token", "");


        if (!TextUtils.isEmpty(saveToken)) {
            //有token
            //判断token过期时间
            long token_expire = (long) SpUtil.get(activity, "token_expire", 0L);
            // An expiry of 0, as written by cleanLoginCache and logout, always counts as expired.
            if (token_expire != 0 && token_expire > (System.currentTimeMillis() / 1000 + 24 * 60 * 60)) {
                //token 没有过期
                String key_login_res = (String) SpUtil.get(activity, "key_login_res", "");
                UserLoginResult loginResult = JsonParser.parseLoginResult(key_login_res);
                // A cached response that no longer parses, or has no data, is handled as a
                // logged-out state.
                if (loginResult == null || loginResult.getData() == null){
                    cleanLoginCache(activity);
                    LoginActivity.start((Activity) activity);
                    return;
                }
                // The cached token and user id go to refreshLoginToken, which gets a fresh token
                // from the server before success is reported.
                if (loginResult != null && loginResult.getData() != null &&
                        loginResult.getData().getToken() != null && loginResult.getData().getUserId() != null) {
                    //直接登录
                    refreshLoginToken(activity, loginResult.getData().getToken(), loginResult.getData().getUserId());
                } else {
                    //清空本地缓存的账号密码
                    cleanLoginCache(activity);
                    //跳转登录界面
                    LoginActivity.start((Activity) activity);
                }
            } else {
                //token 过期
                //清空本地缓存的账号密码
                cleanLoginCache(activity);
                //跳转登录界面
                LoginActivity.start((Activity) activity);
            }
        } else {
            //跳转登录界面
            LoginActivity.start((Activity) activity);
        }
    }


    /**
     * Sends an Adjust event for the given event token with no extra parameters.
     */
    @Override
    public void adjustSubmit(String eventToken) {
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    /**
     * Login check for game start that can fall back to silent registration. It reports the
     * milliseconds since postActive, stores the listener, then either refreshes a cached token
     * that stays valid for more than one more day or calls toLoginView, where the login mode from
     * the activate config chooses silent registration (1) or LoginActivity. Example: activation
     * posted 2,500 ms earlier reports "2500" as call_time.
     */
    @Override
    public void checkIsLogin(Context context, final AppLoginListener listener) {

        Log.e(TAG, "checkIsLogin: 静默登录 ---> ");


        long curtime = System.currentTimeMillis() - SdkData.getInstance().getPostActiveTime();
        ErrorReporter.reportEvent(curtime + "", "call_time");

        SdkData.getInstance().setAppLoginListener(listener);
        // The activate config must already be stored, since the login mode is read from it here.
        int select = SdkData.getInstance().getUrlData().getLoginMode();
        String saveToken = (String) SpUtil.get(context, "token", "");

        if (!TextUtils.isEmpty(saveToken)) {
            //有token
            //判断token过期时间
            long token_expire = (long) SpUtil.get(context, "token_expire", 0L);
            if (token_expire != 0 && token_expire > (System.currentTimeMillis() / 1000 + 24 * 60 * 60)) {
                //token 没有过期
                String key_login_res = (String) SpUtil.get(context, "key_login_res", "");
                UserLoginResult loginResult = JsonParser.parseLoginResult(key_login_res);

                if (loginResult != null && loginResult.getData() != null &&
                        loginResult != null && loginResult.getData() != null &&
                        loginResult.getData().getToken() != null && loginResult.getData().getUserId() != null) {
                    //直接登录
                    refreshLoginToken(context, loginResult.getData().getToken(), loginResult.getData().getUserId());
                } else {
                    //跳转登录界面
                    toLoginView(mContext, listener, select);
                }
            } else {
                //token 过期
                //跳转登录界面
                toLoginView(mContext, listener, select);
            }

        } else {
            //跳转登录界面
            toLoginView(mContext, listener, select);
        }
    }

    /**
     * Stores a token sign-in response as the current login when its code is 1: marks the user
     * logged in and saves the raw response, the token and the expiry, the three preferences the
     * login checks read. Other codes change nothing, and any exception is caught and printed.
     */
    private void saveLoginResult(String response) {

        try {
            UserLoginResult loginResult = JsonParser.parseLoginResult(response);
            if (loginResult != null && loginResult.getCode() == 1) {
                if (loginResult != null && loginResult.getData() != null) {
                    SdkData.getInstance().setLogin(true).setUserInfo(loginResult.getData());
                }
                //存储返回结果
                SpUtil.put(mContext, "key_login_res", response);
                //缓存token
                SpUtil.put(mContext, "token", loginResult.getData().getToken());
                //token 过期时间
                SpUtil.put(mContext, "token_expire", loginResult.getData().getTokenExpire());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the chosen Play product into a ProductData in SdkData, which handlePurchase sends
     * along for verification. The micros amount is kept as text: a price of 4.99 arrives as
     * 4990000 and is stored as "4990000". A null product shows a not-configured toast.
     */
    private void saveProductInfo(SkuDetails details) {
        if (details == null) {
            Toast.makeText(payContext, R.string.produce_id_not_config, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            String sku = details.getSku();
            String price = details.getPrice();
            String title = details.getTitle();
            String priceAmount = "" + details.getPriceAmountMicros();
            String priceCurrencyCode = details.getPriceCurrencyCode();
            ProductData productData = new ProductData();
            productData.setId(sku);
            productData.setPrice(price);
            productData.setTitle(title);
            productData.setPrice_amount(priceAmount);
            productData.setPrice_currency_code(priceCurrencyCode);
            SdkData.getInstance().setProductData(productData);
        } catch (Exception e) {
        }
    }


    /**
     * Clears the cached login first, so a refresh that failed leaves no old token behind, then
     * uses select: 1 runs silentlogin with mContext, any other value opens LoginActivity, which
     * needs activity to be an Activity.
     */
    private void toLoginView(final Context activity, final AppLoginListener listener, int select) {
        cleanLoginCache(activity);

        if (1 == select) {
            Log.e(TAG, "checkIsLogin: 打开静默登录 ---> ");

            //静默登录
            silentlogin(mContext, listener);
        } else {
            Log.e(TAG, "checkIsLogin: 打开界面登录 ---> ");
            //手动登录
            LoginActivity.start((Activity) activity);

        }
    }

    /**
     * Trades a cached token for a new one. A failed request or a response whose code is not 1
     * falls back to toLoginView with the login mode read when this method was called. On success
     * it saves the response and token, runs the post-login steps and reports success with type 1;
     * those steps and the success callback run only when the returned token is not null, while
     * token_expire is stored either way.
     */
    private void refreshLoginToken(Context context, String token, String userId) {
        int select = SdkData.getInstance().getUrlData().getLoginMode();

        HashMap<String, String> params = ParamsMapFactory.create();
        params.put("token", token);
        params.put("user_id", userId);

        ApiClient.post("sdk/refreshToken", params, new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.debug("请求结果", errorMessage);
                toLoginView(mContext, SdkData.getInstance().getAppLoginListener(), select);
            }

            @Override
            public void onResponseData(String response) {
                try {
                    Logger.debug("请求刷新token", response);
                    UserLoginResult loginResult = JsonParser.parseLoginResult(response);

                    if (loginResult == null || loginResult.getCode() != 1) {
                        Log.e(TAG, "checkIsLogin: 打开界面登录 ---> ");
                        toLoginView(mContext, SdkData.getInstance().getAppLoginListener(), select);

                    } else if (loginResult != null && loginResult.getData() != null) {
                        SdkData.getInstance().setLogin(true).setUserInfo(loginResult.getData());

                        SpUtil.put(context, "key_login_res", response);
                        if (null != loginResult.getData().getToken()) {
                            SpUtil.put(context, "token", loginResult.getData().getToken());
                            // The new token is written both to preferences and to TokenStore.
                            TokenStore.save(context, loginResult.getData().getToken());
                            if (!TextUtils.isEmpty(SdkData.getInstance().getUrlData().getNoticeUrl())) {
                                // The notice opens only when a notice URL is set and noticeShow is
                                // 1.
                                if (1 == SdkData.getInstance().getUrlData().getNoticeShow()) {
                                    NoticeView.show((Activity) context);
                                }
                            }
                            if (1 == SdkData.getInstance().getUserInfo().getShowBind()) {
                                // mContext is cast to Activity here, while the notice above uses
                                // context.
                                BindAccountTip.show((Activity) mContext);
                            }
                            SessionUtil.start(loginResult.getData().getToken(), mContext);
                            //关联渠道id
                            ChannelUtil.bind(mContext, loginResult.getData().getToken());
                            AccountUtil.login(mContext, loginResult.getData().getToken(), loginResult.getData().getUserId());
                            //adjust用户时长
                            AnalyticsUtils.getInstance().loginDay(mContext, loginResult.getData().getLoginDay());
                            // Type 1 is passed here, as in generateAccountPassword.
                            SdkData.getInstance().getAppLoginListener().onLoginSuccess(loginResult.getData().getToken(), loginResult.getData().getUserId(), 1);


                        }
                        SpUtil.put(context, "token_expire", loginResult.getData().getTokenExpire());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void exit(Activity activity) {
        // Any exit handling is left to ExitDialog.
        new ExitDialog(activity).show();
    }

    /**
     * Starts Facebook login with the public_profile and email permissions and forwards the outcome
     * to the listener, refusing while a user is logged in. A new CallbackManager is created on
     * each call, and results reach it only when the host passes them to onFacebookResult.
     */
    @Override
    public void facebookLogin(Activity activity,final LoginListener listener) {

        boolean login = SdkData.getInstance().isLogin();
        if (login) {
            Toast.makeText(activity, R.string.google_not_init, Toast.LENGTH_SHORT).show();
            return;
        }
        callbackManager = CallbackManager.Factory.create();
        // Set permissions
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        listener.onLoginSuccess(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        listener.onLoginError(exception.getMessage());
                    }
                });
    }

    @Override
    public void facebookLogout() {
        // Logs out of Facebook only when a current access token exists and has not expired.
        if (AccessToken.getCurrentAccessToken() != null &&
                !AccessToken.getCurrentAccessToken().isExpired()) {
            //登录的情况下执行
            LoginManager.getInstance().logOut();
        }

    }

    /**
     * Signs in to the game server with the current Facebook access token, which must exist since
     * it is read without a check. user_info is a JSON object holding only the Facebook user id,
     * and the profile name, when present, fills both name and nickname. A failed request logs out
     * of Facebook before passing the code on; a response is passed on raw and then saved as the
     * login when its code is 1.
     */
    @Override
    public void fbTokenSign(final StringCallback listener, String channelId, String password) {
        Map<String, String> params = ParamsMapFactory.create();
        String userStr = "";

        Profile profile = Profile.getCurrentProfile();

        if (profile != null && profile.getName() != null) {
            userStr = profile.getName();
        }

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        params.put("id_token", accessToken.getToken());
        JSONObject tokenObj = new JSONObject();
        try {
            tokenObj.put("id", accessToken.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("user_info", tokenObj.toString());
        params.put("name", userStr);
        params.put("email", "");
        params.put("nickname", userStr);
        params.put("channel_id", "2");
        params.put("password", password);
        addDeviceMessage(params);
        ApiClient.post("sdk/tokensignin", params, new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.debug("请求返回:", errorMessage);
                facebookLogout();
                listener.onCodeResult(code, errorMessage);
            }

            @Override
            public void onResponseData(String response) {

                Logger.debug("请求返回:", response);
                listener.onMessage(response);
                saveLoginResult(response);
            }
        });
    }

    @Override
    public void firebaseAuthWithGoogle(GoogleSignInAccount acct, final StringCallback listener, String channelId, String password) {


        // Google accounts take the same server sign-in path as tokenSign.
        tokenSign(acct, listener, channelId,password);

    }

    @Override
    public void googleLogout() {
        // Signs out of Google when the client exists. mContext must be an Activity because it is
        // cast for the completion listener, and the completion result is not used.
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener((Activity) mContext,
                            new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {

                                }
                            });
        }
    }

    @Override
    public void hideFloatView(Context context) {
        FloatView.hide(context);
    }

    @Override
    public void hideGiftBag(Activity context) {

        GiftBagFloat.getInstance().hide(context);
    }

    /**
     * Loads manifest config into SdkData and sets up Google sign-in. When GameParams is already
     * present it only updates mContext and returns, so the config is read once while SdkData keeps
     * it. It has to run before activate and the login and payment calls, which read device info
     * and config from SdkData. Errors go to ErrorReporter.
     */
    @Override
    public void initData(final Context mContext) {

        try {
            this.mContext = mContext;
            GameParams gameParams = SdkData.getInstance().getGameParams();
            if (gameParams != null) {
                return;
            }
            SdkData.getInstance().setContext(mContext);
            saveConfigParams(mContext);
            initGoogleAuth(mContext);
        } catch (Exception e) {
            ErrorReporter.report(e.getMessage(), "init");
        }


    }

    @Override
    public void initGoogleLogin(Context mContext) {
        // Builds the Google sign-in client to request an id token for the manifest client id plus
        // the email; googleLogin and googleLogout depend on it.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(SdkData.getInstance().getGoogleClientId())
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);

    }

    /**
     * Creates the billing client wired to purchasesUpdatedListener and starts its connection; the
     * setup result is only logged and a disconnect is ignored. It also resets the verification
     * retry counter.
     */
    @Override
    public void initGooglePay(final Context payContext) {

        this.payContext = payContext;
        retryTimes = 0;
        billingClient = BillingClient.newBuilder(payContext)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Logger.log("google pay 初始化成功 ");
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Accepts only zh_CN, zh_TW and en_US; an empty or other value changes nothing. After saving
     * the language it broadcasts an EVENT_REFRESH_LANGUAGE message on the com.example.action
     * action for any registered receivers.
     */
    @Override
    public void languageSwitch(Context context, String language) {

        if (!TextUtils.isEmpty(language)) {
            if (language.equals("zh_CN") || language.equals("zh_TW") || language.equals("en_US")) {
                LanguageUtil.setLanguage(context, language);
                Intent intent = new Intent("com.example.action");
                intent.putExtra("msg", "EVENT_REFRESH_LANGUAGE");
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * When nobody is logged in it only finishes all tracked activities and returns without calling
     * the listener. Otherwise it signs out of Google and Facebook first, then asks the server to
     * end the session. Success closes AccountCenterView, clears the same state as cleanLoginCache
     * and reports success; failure keeps the local login and reports the error.
     */
    @Override
    public void logout(final LogoutListener logoutListener) {

        if (!SdkData.getInstance().isLogin()) {
            LogoutHelper.getInstance().finishAll();
            return;
        }
        this.googleLogout();
        this.facebookLogout();

        Map<String, String> params = new HashMap<>();
        params.put("token", (String) SpUtil.get(mContext, "token", ""));
        ApiClient.post("sdk/logout", params, new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                logoutListener.onLogoutFailed(errorMessage);
                Logger.debug("请求返回", errorMessage);
                LoadingHelper.dismiss(mContext);
            }

            @Override
            public void onResponseData(String response) {
                Logger.debug("请求返回", response);
                LogoutHelper.getInstance().finishActivity(AccountCenterView.class);
                //清除登录状态和缓存的token
                SdkData.getInstance().setLogin(false);
                SpUtil.put(mContext, "token_expire", 0L);
                SpUtil.put(mContext, "token", "");
                SpUtil.put(mContext, "key_login_res", "");

                logoutListener.onLogoutSuccess();
            }
        });

    }

    @Override
    public void paySuccess(double amount, String currency, String orderid) {

    }


    /**
     * Entry point for a purchase. An empty product id stops with a toast. The server's discount
     * check decides the path: is_show 1 opens DiscountDialog with its images and link instead of
     * paying, is_show 0 stores the listener, role data and product id in SdkData and continues
     * with getPay. Other values, other codes and failed requests end the flow.
     */
    @Override
    public void sdkPay(Activity context, String productId, ConsumerData consumerData, PayListener listener) {

        if (TextUtils.isEmpty(productId)) {
            //商品id 不能为空
            Toast.makeText(context, R.string.commodity_id_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        final HashMap<String, String> params = ParamsMapFactory.create();
        String token = (String) SpUtil.get(mContext, "token", "");
        params.put("token", token);
        params.put("ver2", SdkData.getInstance().getDeviceInfo().getVersion());

        ApiClient.post("sdk/discountPop", params, new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.debug("请求结果", errorMessage);
                LoadingHelper.dismiss(mContext);
            }

            @Override
            public void onResponseData(String response) {
                Logger.debug("GameBaseCommonApisdkPay response--  >  ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");

                    if (code == 1) {

                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            int is_show = data.optInt("is_show");

                            Log.e(TAG, "onResponseData: is_show  --- >" + is_show);

                            if (is_show == 1) {
                                String paypoplisturl = data.optString("go_away_url");
                                String bgimage = data.optString("bg_img");
                                String logimage = data.optString("l_icon");
                                // getString throws when close_icon is missing, which lands in the
                                // JSONException handler, unlike the optString reads above.
                                String closeImage = data.getString("close_icon");
                                new DiscountDialog(context, bgimage, logimage, closeImage, paypoplisturl).show();
                            } else if (is_show == 0) {
                                Log.e(TAG, "onResponseData: 跳转google支付");
                                SdkData.getInstance().setPayListener(listener);
                                SdkData.getInstance().setCosumerData(consumerData);
                                SdkData.getInstance().setProduct_id(productId);
                                getPay(context, productId, consumerData, listener);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ErrorReporter.report(e.getMessage(), "discountPop");
                }
            }
        });
    }

    @Override
    public void setOnFloatAccountChangeListener(FloatAccountChangeListener listener) {
        SdkData.getInstance().setFloatAccountChangeListener(listener);

    }

    @Override
    public void showGiftBag(Activity mContext) {

        // The gift bag appears only after the server response in getCommentGift.
        getCommentGift(mContext);
    }


    /**
     * Reports role data for the stored token. Only code 1 counts as success; a failed request,
     * another code or unreadable JSON all call submitRoleinfoerror.
     */
    @Override
    public void submitRoleInfo(final Context context, final ServerInfo roleInfo, final SubmitRoleListener submitListener) {
        Log.e(TAG, "submitRoleInfo: 区服上报开始");
        String token = (String) SpUtil.get(context, "token", "");
        Map<String, String> params = ParamsMapFactory.create();
        params.put("token", token);
        params.put("sid", roleInfo.getSid());
        params.put("role_name", roleInfo.getRole_name());
        params.put("role_level", roleInfo.getRole_level());
        params.put("role_id", roleInfo.getRole_id());

        ApiClient.post("sdk/updateGameUserInfo", params, new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.debug("请求结果", errorMessage);
                submitListener.submitRoleinfoerror();
            }

            @Override
            public void onResponseData(String response) {
                Logger.debug("请求结果submitRoleInfo--- >  ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        submitListener.submitRoleinfoSuccess();
                    } else {
                        submitListener.submitRoleinfoerror();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    submitListener.submitRoleinfoerror();
                }
            }
        });
    }

    /**
     * Stores the context, then builds the Google sign-in client; initData calls it after
     * saveConfigParams so the client id from metadata is already in SdkData.
     */
    public void initGoogleAuth(Context mContext) {

        this.mContext = mContext;

        this.initGoogleLogin(mContext);
    }

    /**
     * Must be called from the host's onActivityResult for Facebook login to deliver its result.
     */
    @Override
    public void onFacebookResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Records the activation time, which checkIsLogin later reports against, stores the Adjust id
     * (or the device id passed in its place) and the Google advertising id in the device info,
     * then posts sdk/active. Code 1 calls initSuccess with the init data from the activate config,
     * another code calls nothing, and a failed request calls initError on the listener that
     * activate stored.
     */
    public void postActive(final Activity context, final String adid) {

        long timemillis = System.currentTimeMillis();
        SdkData.getInstance().setPostActiveTime(timemillis);

        try {
            Logger.log("adid --- > " + adid);
            SdkData sdkData = SdkData.getInstance();
            sdkData.getDeviceInfo().setAdid(adid);//adid
            // getgdid can return an empty string here when the advertising id is not cached yet.
            sdkData.getDeviceInfo().setGoogle_id(getgdid(context));//google_id

            Map<String, String> params = ParamsMapFactory.create();
            params.put("isPortait", "1");
            ApiClient.post("sdk/active", params, new RequestManager.DataCallback() {
                @Override
                public void onFailureData(int code, String errorMessage) {
                    Logger.debug("请求返回", errorMessage);
                    SdkData.getInstance().getListener().initError();
                }

                @Override
                public void onResponseData(String response) {

                    try {

                        int result = new JSONObject(response).optInt("code");
                        if (1 == result) {
                            SdkData.getInstance().getListener().initSuccess(SdkData.getInstance().getUrlData().getInitData());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e.getMessage(), "active");
        }
    }

    /**
     * 查询历史订单
     */
    public void queryPurchases() {
        // Looks up unconsumed in-app purchases and runs each one through handlePurchase, so items
        // bought earlier but never consumed are consumed and verified now. A non-OK result calls
        // payerror when a pay listener exists.
        if (!billingClient.isReady()) {
            Logger.info(TAG, "queryPurchases: BillingClient is not ready");
        }
        Logger.info(TAG, "queryPurchases: INAPP");
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(final BillingResult billingResult, List<Purchase> list) {
                // An OK code with a null list falls to the last branch and counts as an error.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    if (payListener != null) {
                        payListener.payerror();
                    }
                } else {
                    if (payListener != null) {
                        payListener.payerror();
                    }
                }
            }
        });
    }


    /**
     * 查询商品信息
     */
    public void querySkuDetails(final Activity context, String productId) {

        // Consumes any outstanding purchases, then queries the one product and opens the Play
        // purchase screen for it. The result handler runs on the UI thread of context; an empty
        // result shows a not-configured toast. The launch result is only logged, and the product
        // is saved for verification whatever that result was; the outcome of the purchase itself
        // arrives in purchasesUpdatedListener.
        Log.e(TAG, "productId: " + productId);

        if (billingClient != null) {
            // 在查询商品信息前首先查询历史订单
            queryPurchases();
            List<String> skuList = new ArrayList<>();

            skuList.add(productId);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            //异步查询商品详情信息

            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, final List<SkuDetails> list) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (list == null || list.size() <= 0) {
                                Toast.makeText(payContext, R.string.produce_id_not_config, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Only the first entry is used, since the query asked for a single id.
                            skuDetails = list.get(0);
                            //去支付
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                            BillingResult pyresult = billingClient.launchBillingFlow(context, billingFlowParams);

                            if (pyresult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Logger.debug(TAG, "onResponseData: 支付成功");
                            }
                            // The product data is saved after launching, on this UI thread, and
                            // handlePurchase later reads it from SdkData.
                            saveProductInfo(skuDetails);

                        }
                    });
                }
            });

        } else {
            Toast.makeText(payContext, R.string.Google_Pay_initialization_failed, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Receives the outcome of each billing flow. OK with purchases reports paysuccess with the
     * order price and, for a first payment, firstPaySuccess, then consumes and verifies each
     * purchase; these reports come before any server verification. ITEM_ALREADY_OWNED re-queries
     * and consumes the owned purchases. Any other code counts as cancel or failure: it calls
     * payerror and shows a toast. initiate_payment is logged on every path.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                       @Nullable List<Purchase> list) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                Logger.debug(TAG, "onPurchasesUpdated: 支付成功");

                // An empty price skips paysuccess; otherwise Double.valueOf needs numeric text.
                if (!TextUtils.isEmpty(SdkData.getInstance().getProduct_price())) {
                    payListener.paysuccess(Double.valueOf(SdkData.getInstance().getProduct_price()));
                }
                if (1 == SdkData.getInstance().getFirstPay()) {
                    payListener.firstPaySuccess();
                }
                // 支付成功
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }

            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                //重复购买之前支付不管是没有核销的订单，核销之后都给予正常发货
                queryPurchases();
            } else {
                //支付取消或失败
                AnalyticsUtils.getInstance().initiate_payment(mContext, 1);
                payListener.payerror();
                Toast.makeText(payContext, R.string.purchase_cancel, Toast.LENGTH_SHORT).show();
                return;
            }
            AnalyticsUtils.getInstance().initiate_payment(mContext, 1);

        }
    };


    /**
     * Consumes the purchase on Google Play and, only when that succeeds, passes its JSON and
     * signature with the stored role and product data to consumeGoods for server verification.
     * Consuming first makes the item purchasable again even if verification later fails, and the
     * callback given to consumeGoods ignores both outcomes.
     */
    private void handlePurchase(final Purchase purchase) {

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 调服务端验证订单，收货

                    String orderId = "";
                    try {
                        JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                        orderId = jsonObject.optString("orderId");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    consumeGoods(payContext, purchaseToken, purchase.getOriginalJson(), purchase.getSignature(), cosumerData,
                            SdkData.getInstance().getProductData(), new PayCallback() {
                                @Override
                                public void onSuccess(String paymentmessage) {

                                }

                                @Override
                                public void onFailed(int errorCode, String errorMessage) {
                                }
                            });

                }
            }
        };
        // The consume result arrives asynchronously in the listener above.
        billingClient.consumeAsync(consumeParams, listener);

    }

    /**
     * Reads the app's manifest metadata into SdkData: game and company ids, third-party keys,
     * sandbox mode and the logging switch, plus a fresh DeviceInfo. Each value is appended to an
     * empty string, so a missing key becomes the text "null" and a number becomes its digits.
     * DEBUG_MODE "1" picks the test base and request URLs, anything else the production ones. When
     * the package lookup fails, every value keeps its empty default and logging stays on.
     */
    public void saveConfigParams(Context context) {
        String gameId = "";
        String platformId = "";
        String companyId = "";
        String aggregatePayCode = "";
        String baseUrl = "";
        String googleClientId = "";
        String afDevKey = "";
        String naverClientId = "";
        String naverClientSecret = "";
        String naverClientName = "";
        String oneStorePublicKey = "";
        String aiHelpAppkey = "";
        String aiHelpAppId = "";
        String aiHelpDomain = "";
        String sandBoxMode = "";
        String requesturl = "";
        boolean isShowLog = true;
        String wechatPayAppId = "";
        String pid = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo != null ? appInfo.metaData : null;
            if (bundle != null) {
                pid += bundle.get("PID");
                gameId += bundle.get("GID");
                companyId += bundle.get("COMPANY_ID");
                googleClientId += bundle.get("GOOGLE_CLIENT_ID");
                afDevKey += bundle.get("AF_DEV_KEY");
                naverClientId += bundle.get("NAVER_CLIENT_ID");
                naverClientSecret += bundle.get("NAVER_CLIENT_SECRET");
                naverClientName += bundle.get("NAVER_CLIENT_NAME");
                oneStorePublicKey += bundle.get("ONE_STORE_PUBLIC_KEY");

                aiHelpAppkey += bundle.get("AIHELP_APPKEY");
                aiHelpAppId += bundle.get("AIHELP_APPID");
                aiHelpDomain += bundle.get("AIHELP_DOMAIN");
                platformId += bundle.get("PLATFORM_ID");
                aggregatePayCode += bundle.get("AGGREGATE_PAY_CODE");
                sandBoxMode += bundle.get("SAND_BOX_MODE");
                wechatPayAppId += bundle.get("SAND_BOX_MODE");
                // Appending "" turns an integer 1 from metadata into "1", so the check works for
                // number and text values alike.
                if ((bundle.get("DEBUG_MODE") + "").equals("1")) {
                    baseUrl = "http://test-api.sdk.example/";
                    requesturl = "http://test-proxy.sdk.example/";
                } else {
                    baseUrl = "https://api.sdk.example/";
                    requesturl = "https://proxy.sdk.example/";
                }

                // SHOW_LOG "0" turns logging off; any other or missing value leaves it on.
                isShowLog = !(bundle.get("SHOW_LOG") + "").equals("0");


            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Device info is built whether or not metadata was read; postActive later adds the
        // advertising ids to it.
        DeviceInfo deviceInfo = new DeviceInfo();
        GameParams gameParams = new GameParams();
        gameParams.setPid(pid);
        gameParams.setGameId(gameId);
        gameParams.setCompanyId(companyId);
        deviceInfo.setVersion(AppUtil.getVersionName(context));
        deviceInfo.setRefer("android");
        deviceInfo.setDevice_manufacturer(DeviceUtil.getManufacturer());
        deviceInfo.setDevice_model(DeviceUtil.getDeviceModel());
        deviceInfo.setDevice_id(DeviceUtil.getDeviceId(context));
        deviceInfo.setSystem_version(DeviceUtil.getSystemVersion());

        Logger.setShowLog(isShowLog);
        SdkData.getInstance().setDeviceInfo(deviceInfo)
                .setGameParams(gameParams)
                .setGoogleClientId(googleClientId)
                .setAfDevKey(afDevKey)
                .setNaverClientId(naverClientId)
                .setNaverClientSecret(naverClientSecret)
                .setNaverClientName(naverClientName)
                .setOneStorePublicKey(oneStorePublicKey)
                .setAiHelpAppkey(aiHelpAppkey)
                .setAiHelpAppId(aiHelpAppId)
                .setAiHelpDomain(aiHelpDomain)
                .setBaseUrl(baseUrl)
                .setPlatformId(platformId)
                .setAggregatepayId(aggregatePayCode)
                .setSandBoxMode(sandBoxMode)
                .setWeChatWapPay(wechatPayAppId)
                .setShowLog(isShowLog)
                .setRequsturl(requesturl);

    }

    @Override
    public void showFloatView(Context context) {

        // Shows the float view only when floatShow from the activate config is 1, hiding it first
        // so each call shows it from a hidden state.
        if (1 == SdkData.getInstance().getUrlData().getFloatShow()) {

            FloatView.hide(context);
            FloatView.show(context);
        }
    }

    /**
     * Asks the server for an account name tied to this device and registers through
     * generateAccountPassword with it. A failed request, a code other than 1, an empty data field
     * or unreadable JSON all register with an empty name, which makes generateAccountPassword
     * create a random name with the "NG" prefix.
     */
    public void silentlogin(final Context context, final AppLoginListener listener) {

        SdkData.getInstance().setAppLoginListener(listener);

        ApiClient.post("sdk/getNameByDevice", ParamsMapFactory.create(), new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                generateAccountPassword(context, "");
            }

            @Override
            public void onResponseData(String response) {
                Logger.debug("请求", "请求silentlogin: response: response   --> " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String data = jsonObject.optString("data");
                    if (1 == code && !TextUtils.isEmpty(data)) {
                        generateAccountPassword(context, data);
                    } else {
                        generateAccountPassword(context, "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    generateAccountPassword(context, "");
                }
            }
        });
    }


    /**
     * Signs in to the game server with a Google account's id token, display name, email and given
     * name, plus the device fields. A failed request dismisses loading and passes the code on; a
     * response is passed on raw and then saved as the login when its code is 1.
     */
    @Override
    public void tokenSign(GoogleSignInAccount acct, final StringCallback listener, String channelId, String password) {

        // Only whether the id token is empty gets logged, never the token itself.
        Log.e(TAG, "tokenSign:idtoken--- >   " + (TextUtils.isEmpty(acct.getIdToken()) ? "empty" : "***"));

        Map<String, String> params = ParamsMapFactory.create();
        params.put("id_token", acct.getIdToken());
        params.put("name", acct.getDisplayName());
        params.put("email", acct.getEmail());
        params.put("nickname", acct.getGivenName());
        params.put("channel_id", channelId);
        params.put("channel_id", "1");
        params.put("password", password);
        addDeviceMessage(params);

        ApiClient.post("sdk/tokensignin", params, new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                LoadingHelper.dismiss(mContext);
                listener.onCodeResult(code, errorMessage);
                Logger.debug("请求返回:", errorMessage);

            }

            @Override
            public void onResponseData(String response) {
                listener.onMessage(response);
                Logger.debug("请求返回:", response);
                saveLoginResult(response);

            }
        });

    }
}
