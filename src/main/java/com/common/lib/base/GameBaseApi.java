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

    void consumeGoods(Context mContext, String purchaseToken, String purchasedata, String purchasedatasignature,
                      ConsumerData consumerData, ProductData productData, PayCallback paylistener);

    void destroySDK();

    void googleLogin(Activity context);

    void immpSeriveInfo(Context context, ServerInfo serverInfo, ServerLoginListener listener);

    void immpactive(InitListener listener, Activity context);

    void immpactivtiycheckIsLogin(Context activity, AppLoginListener listener);

    void immpadjustSubimt(String version2);

    void immpcheckIsLogin(Context context, AppLoginListener listener);

    void immpexit(Activity activity);

    void immpfacebookLogin(Activity activity, LoginListener listener);

    void immpfacebookLogout();

    void immpfbTokenSign(StringCallback listener, String version2, String password);

    void immpfirebaseAuthWithGoogle(GoogleSignInAccount acct, StringCallback listener, String version2, String password);

    void immpgoogleLogout();

    void immphideFloatView(Context context);

    void immphideGigtBag(Activity context);

    void immpinitData(Context mContext);

    void immpinitGoogleLogin(Context mContext);

    void immpinitGooglePay(Context payContext);

    void immplanguageSwitch(Context context, String language);

    void immplogout(LogoutListener logoutListener);

    void immppaySuccess(double amount, String currency, String orderid);

    void immpsdkPay(Activity context, String productId, ConsumerData consumerData, PayListener chiefListener);

    void immpsetOnFloatAccountChangeListener(FloatAccountChangeListener listener);

    void immpshowGigtBag(Activity mContext);

    void immpsubmitRoleInfo(Context context, ServerInfo roleInfo, SubmitRoleListener submitListener);

    void onFacebookResult(int requestCode, int resultCode, Intent data);

    void showFloatView(Context context);

    void tokenSign(GoogleSignInAccount acct, StringCallback listener, String version2, String password);
}
