/*
 * Logs app events to Firebase Analytics through a single lazily created instance: purchases with
 * value and currency, registration by sign-up method, payment start, paying users, day-two and
 * day-three retention, one event per fixed price, and any named event. Each method that logs
 * fetches FirebaseAnalytics from the passed context into a shared field, builds a fresh Bundle and
 * logs one event, so the methods need no call order. payfirebase routes a price string to its
 * per-price event, and loginDay turns a day count into a retention event. Most events carry only a
 * frequency key holding the string "1".
 */
package com.common.lib.config;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;


public class AnalyticsUtils {
    /**
     * Tag for the Log.e lines written by the per-price methods from pay_499 upward.
     */
    private static final String TAG = "AnalyticsUtils";

    /**
     * Shared by every logging method, each of which reassigns it from its own context right before
     * use, so no call depends on an earlier one.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * 单例模式
     */
    private static AnalyticsUtils instance;

    private AnalyticsUtils() {
    }

    /**
     * Creates the instance on first call; the lock is taken only while it is still null, and the
     * second check inside stops a thread that waited on the lock from building another.
     */
    public static AnalyticsUtils getInstance() {
        if (instance == null) {
            synchronized (AnalyticsUtils.class) {
                if (instance == null) {
                    instance = new AnalyticsUtils();
                }
            }
        }
        return instance;
    }

    /**
     * firebase_购买事件
     * @param context
     * @param money
     * @param currencyType
     * @param fb_content
     */
    public void complete_purchase(Context context, String money, String currencyType, int fb_content){
        // Refreshed from this call's context so the logEvent below never sees a field left unset.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle params = new Bundle();
        // Double.valueOf throws on null or non-numeric money, so nothing is logged then; "4.99" is
        // sent as the double 4.99 under value.
        params.putDouble("value", Double.valueOf(money));
        params.putString("currency", currencyType);//获取货币类型
        // frequency is sent as the string "1", as in the other events here, not as a number.
        params.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("purchase", params);
    }


    /**
     * firebase_注册事件
     * @param context
     * @param loginType
     */
    public void complete_registration(Context context, String loginType){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle params = new Bundle();

        // Only the sign-up method is sent; unlike most events here there is no frequency key.
        params.putString("sign_upMethod", loginType);
        mFirebaseAnalytics.logEvent("complete_registration", params);

    }


    /**
     * 次日留存
     */
    public void loginDay(Context context, int day){
        // Only day 2 produces an event, through Day2_Retention with 1; day 1, day 3 or any other
        // count logs nothing.
        if (1!= day){
            if (2 == day){
                Day2_Retention(context, 1);
            }
        }
    }


    /**
     * firebase_充过值支付用户
     */
    public void pay_users(Context context, int ads){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle params = new Bundle();
        params.putString("frequency", String.valueOf(1));

        // The event name here is mixed case, unlike most other event names in this class.
        mFirebaseAnalytics.logEvent("Paying_Users", params);
    }


    /**
     * firebase_发起支付
     */
    public void initiate_payment(Context context, int ads){
        // Logged with frequency only; no amount or currency reaches this event.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle params = new Bundle();
        params.putString("frequency", String.valueOf(1));

        mFirebaseAnalytics.logEvent("initiate_payment", params);
    }


    /**
     * firebase_第二日留存_次日留存
     */
    public void Day2_Retention(Context context, int ads){
        // Reached both directly and from loginDay when the day count is 2.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle params = new Bundle();

        params.putString("frequency", String.valueOf(1));
        mFirebaseAnalytics.logEvent("Day2_Retention", params);

    }


    /**
     * firebase_第三日留存
     */
    public void day3_retention(Context context, int ads){
        // loginDay never reaches this, so day-three retention is logged only when a caller calls
        // it directly.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle params = new Bundle();
        params.putString("frequency", String.valueOf(1));
        mFirebaseAnalytics.logEvent("day3_retention", params);
    }


    /**
     * firebase_各种金额统计方法
     */
    public void payfirebase(Context context, String currencyType) {

        // Every string other than "0.99", null included, first logs purchase_ex099 and then at
        // most one per-price event: "4.99" logs purchase_ex099 then pay_499, while "3.99" matches
        // no branch and logs purchase_ex099 alone.
        if (!("0.99").equals(currencyType)){
            purchase_ex099(context, currencyType);
            if (("1.99").equals(currencyType)){
                pay_199(context);
            }else if (("2.99").equals(currencyType)){
                pay_299(context);
            }else if (("4.99").equals(currencyType)){
                pay_499(context);
            }else if (("8.99").equals(currencyType)){
                pay_899(context);
            }else if (("12.99").equals(currencyType)){
                pay_1299(context);
            }else if (("14.99").equals(currencyType)){
                pay_1499(context);
            } else if (("9.99").equals(currencyType)) {
                pay_999(context);
            }else if (("16.99").equals(currencyType)){
                pay_1699(context);
            }else if (("29.99").equals(currencyType)){
                pay_2999(context);
            }else if (("49.99").equals(currencyType)){
                pay_4999(context);
            }else if (("64.99").equals(currencyType)){
                pay_6499(context);
            }else if (("99.99").equals(currencyType)){
                pay_9999(context);
            }
        }else if (("0.99").equals(currencyType)){
            // Exactly "0.99" logs pay_099 and nothing else, so purchase_ex099 counts only the
            // other prices.
            pay_099(context);
        }

    }


    /**
     * firebase_第三次付费
     */
    public void purcahse_3rd(Context context, String ads){
        // Unlike complete_purchase, the amount comes from the String argument and the currency is
        // fixed to USD; null or non-numeric text throws before logging.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle params = new Bundle();
        params.putString("frequency", "1");
        params.putDouble("value", Double.valueOf(ads));
        params.putString("currency", "USD");//获取货币类型
        mFirebaseAnalytics.logEvent("purcahse_3rd", params);
    }


    /**
     * firebase_非0.99的充值
     */
    public void purchase_ex099(Context context, String ads){
        // payfirebase calls this once for every price except 0.99, before the matching per-price
        // method.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle params = new Bundle();
        params.putString("frequency", String.valueOf(1));

        mFirebaseAnalytics.logEvent("purchase_ex099", params);

    }


    /**
     * 上报充值金额 0.99
     * @param context
     */
    public void pay_099(Context context){

        // Each pay_ method logs one event named after its price with frequency "1" only;
        // payfirebase selects it by exact string match, so "0.990" or "1.990" never reach one.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("pay_099", params);

    }


    /**
     * 上报充值金额 1.99
     * @param context
     */
    public void pay_199(Context context){

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("pay_199", params);

    }

    /**
     * 上报充值金额 2.99
     * @param context
     */
    public void pay_299(Context context){

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("pay_299", params);

    }

    /**
     * 上报充值金额 4.99
     * @param context
     */
    public void pay_499(Context context){
        Log.e(TAG, "pay_499: pay_499");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("pay_499", params);

    }

    /**
     * 上报充值金额 8.99
     * @param context
     */
    public void pay_899(Context context){

        Log.e(TAG, "total_purchase_d30: 上报30美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("pay_899", params);

    }

    /**
     * 上报充值金额 9.99
     * @param context
     */
    public void pay_999(Context context){

        Log.e(TAG, "total_purchase_d30: 上报30美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("pay_999", params);

    }


    /**
     * 上报充值金额 12.99
     * @param context
     */
    public void pay_1299(Context context){

        Log.e(TAG, "total_purchase_d100: 上报100美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("pay_1299", params);

    }

    /**
     * 上报充值金额 14.99
     * @param context
     */
    public void pay_1499(Context context){

        Log.e(TAG, "total_purchase_d100: 上报100美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("pay_1499", params);

    }

    /**
     * 上报充值金额 16.99
     * @param context
     */
    public void pay_1699(Context context){

        Log.e(TAG, "total_purchase_d100: 上报100美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("pay_1699", params);
    }

    /**
     * 上报充值金额 29.99
     * @param context
     */
    public void pay_2999(Context context){

        Log.e(TAG, "total_purchase_d100: 上报100美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("pay_2999", params);

    }

    /**
     * 上报充值金额 49.99
     * @param context
     */
    public void pay_4999(Context context){

        Log.e(TAG, "total_purchase_d100: 上报100美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("pay_4999", params);

    }

    /**
     * 上报充值金额 64.99
     * @param context
     */
    public void pay_6499(Context context){

        Log.e(TAG, "total_purchase_d100: 上报100美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("pay_6499", params);

    }

    /**
     * 上报充值金额 99.99
     * @param context
     */
    public void pay_9999(Context context){

        Log.e(TAG, "total_purchase_d100: 上报100美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("pay_9999", params);

    }


    /**
     * Logs whatever event name the caller gives, with frequency "1" and no name check here, so the
     * string goes to logEvent as is.
     */
    public void firebaseSubmit(Context context, String eventName) {

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString("frequency", "1");
        mFirebaseAnalytics.logEvent(eventName, params);

    }

}
