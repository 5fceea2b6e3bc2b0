/*
 * Names of the messages passed between native code and the game, used as keys when JSON payloads
 * are sent through GameSdkUtils.
 */
package com.zentalix.google;

class SendKey {
    public static String pay = "pay";           //支付
    public static String openDianzan = "openDianzan";//打开点赞界面
    public static String login = "login";       //登陆
    public static String switchAccount = "switchAccount";//切换账号
    public static String clean = "clean";       //清除本地缓存

    /**
     * In the code shown, cache_setup and cache_change carry {"r": 1 or 0}, and res_update carries
     * the URL together with r.
     */
    public static String res_update = "res_update";//调游戏进行资源更新
    public static String cache_setup = "cache_setup";//调游戏进行缓存初始化
    public static String cache_change = "cache_change";//调游戏进行缓存重新配置
    public static String chargeopen = "chargeopen";  //打开充值界面，调用游戏的打开充值界面

    public static String isSupportSurveyView = "isSupportSurveyView";//查询是否支持SurveyView
    public static String survey_view = "survey_view";//展示问卷调查

    public static String eventreport = "eventreport";//事件上报
    public static String gamereport = "gamereport";//游戏相关上报

    //内存不足
    public static String memoryToGame = "memoryToGame";

    public static String openFbShare = "openFbShare";

    //打开应用内评论
    public static String openGooglePlayInappReview = "openGooglePlayInappReview";

}
