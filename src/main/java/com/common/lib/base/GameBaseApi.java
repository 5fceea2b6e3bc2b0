/*
 * Declares the calls a game makes into the account and payment SDK. These cover start-up and data
 * init, Google, Facebook and server login, role reporting, store purchase and consumption, the
 * floating view and gift bag, language switch, logout and exit. Every method returns void, so
 * results come back through the listener and callback parameters.
 */
package com.common.lib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.lib.bean.ConsumerData;
import com.common.lib.bean.ServerInfo;
import com.common.lib.callback.LoginListener;
import com.common.lib.callback.PayCallback;
import com.common.lib.callback.StringCallback;
import com.common.lib.model.ProductData;
import com.common.lib.wouldnepithetistener.PayListener;
import com.common.lib.wouldnepithetistener.FloatAccountChangeListener;
import com.common.lib.wouldnepithetistener.ServerLoginListener;
import com.common.lib.wouldnepithetistener.LogoutListener;
import com.common.lib.wouldnepithetistener.InitListener;
import com.common.lib.wouldnepithetistener.SubmitRoleListener;
import com.common.lib.wouldnepithetistener.AppLoginListener;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * The account/pay SDK's calls, implemented by GameBaseCommonApi.
 */
public interface GameBaseApi {

    /**
     * Takes a store purchase's token, data and signature together with the role and the product,
     * and reports the verification outcome through paylistener's onSuccess or onFailed.
     */
    void consumeGoods(Context mContext, String purchaseToken, String purchasedata, String purchasedatasignature,
                      ConsumerData consumerData, ProductData productData, PayCallback paylistener);

    void destroySDK();

    void googleLogin(Activity context);

    /**
     * serverInfo carries the server id and the role chosen in the game, in ServerInfo's string
     * fields.
     */
    void serverLogin(Context context, ServerInfo serverInfo, ServerLoginListener listener);

    /**
     * Start-up call; its outcome is reported to the InitListener, not returned.
     */
    void activate(InitListener listener, Activity context);

    void activityCheckIsLogin(Context activity, AppLoginListener listener);

    void adjustSubmit(String eventToken);

    void checkIsLogin(Context context, AppLoginListener listener);

    void exit(Activity activity);

    void facebookLogin(Activity activity, LoginListener listener);

    void facebookLogout();

    void fbTokenSign(StringCallback listener, String channelId, String password);

    /**
     * Takes a signed-in Google account plus a channel id and password; the result arrives as a
     * string through the StringCallback.
     */
    void firebaseAuthWithGoogle(GoogleSignInAccount acct, StringCallback listener, String channelId, String password);

    void googleLogout();

    void hideFloatView(Context context);

    void hideGiftBag(Activity context);

    void initData(Context mContext);

    void initGoogleLogin(Context mContext);

    void initGooglePay(Context payContext);

    void languageSwitch(Context context, String language);

    void logout(LogoutListener logoutListener);

    void paySuccess(double amount, String currency, String orderid);

    /**
     * productId names the store product; consumerData is the role the purchase is made for, and
     * the outcome goes to the PayListener.
     */
    void sdkPay(Activity context, String productId, ConsumerData consumerData, PayListener listener);

    void setOnFloatAccountChangeListener(FloatAccountChangeListener listener);

    void showGiftBag(Activity mContext);

    /**
     * Reports a role's server id, role id, name and level, packed in a ServerInfo.
     */
    void submitRoleInfo(Context context, ServerInfo roleInfo, SubmitRoleListener submitListener);

    /**
     * Takes the same three values an activity receives in onActivityResult: request code, result
     * code and the returned Intent.
     */
    void onFacebookResult(int requestCode, int resultCode, Intent data);

    void showFloatView(Context context);

    /**
     * Same argument shape as firebaseAuthWithGoogle: a Google account, a callback for the string
     * result, a channel id and a password.
     */
    void tokenSign(GoogleSignInAccount acct, StringCallback listener, String channelId, String password);
}
