/*
 * Keeps one process-wide store of SDK state, reached through the synchronized getInstance. The
 * fields fall into three groups. The context and the game's listeners are dropped by release().
 * Configuration and server settings are left alone by both reset methods. Per-session login,
 * order, product, gift and coin data are reset by clearData(). Every setter returns the same
 * instance, so calls chain, e.g. getInstance().setLogin(true).setUserInfo(info).
 */
package com.common.lib.bean;

import android.content.Context;

import com.common.lib.model.CoinConfirmResult;
import com.common.lib.model.CoinGuideResult;
import com.common.lib.model.CoinInfoResult;
import com.common.lib.model.DeviceInfo;
import com.common.lib.model.GameParams;
import com.common.lib.model.GiftInfo;
import com.common.lib.model.ProductData;
import com.common.lib.model.UrlResult;
import com.common.lib.model.UserLoginResult;
import com.common.lib.wouldnepithetistener.PayListener;
import com.common.lib.wouldnepithetistener.FloatAccountChangeListener;
import com.common.lib.wouldnepithetistener.InitListener;
import com.common.lib.wouldnepithetistener.AppLoginListener;

/**
 * The SDK's session: configuration read at init, the server's settings, the logged-in user, the
 * current order and the listeners the game registered.
 */
public class SdkData {

    /**
     * Created on the first getInstance call and never replaced, so every caller in the process
     * reads and writes the same state.
     */
    private static SdkData instance;

    /**
     * A strong reference kept until release() sets it to null; if an Activity is stored here, it
     * stays reachable until then.
     */
    private Context context;
    /**
     * The four listeners below are the game's callbacks; release() clears all of them along with
     * the context.
     */
    private AppLoginListener appLoginListener;
    private InitListener listener;
    private FloatAccountChangeListener floatAccountChangeListener;
    private PayListener payListener;

    /**
     * From deviceInfo through postActiveTime: configuration and server settings that neither
     * release() nor clearData() touches, so they survive a logout-style reset.
     */
    private DeviceInfo deviceInfo;
    private GameParams gameParams;
    private String googleClientId;
    private String afDevKey;
    private String naverClientId;
    private String naverClientSecret;
    private String naverClientName;
    private String oneStorePublicKey;
    private String aiHelpAppkey;
    private String aiHelpAppId;
    private String aiHelpDomain;
    private String baseUrl;
    private String platformId;
    private String aggregatepayId;
    private String sandBoxMode;
    private String weChatWapPay;
    private boolean showLog;
    private String requsturl;
    /**
     * Server settings are stored here as given; UrlData has no setters, so a different setting
     * means storing a new UrlData.
     */
    private UrlResult.UrlData urlData;
    private long postActiveTime;

    /**
     * From login through guideBean: per-session state that clearData() returns to null, false or
     * 0.
     */
    private boolean login;
    private UserLoginResult.UserInfo userInfo;
    private ConsumerData cosumerData;
    private String orderId;
    private String developerPayload;
    /**
     * An int, not a boolean; clearData() puts it back to 0.
     */
    private int firstPay;
    /**
     * Kept as separate strings beside productData, so changing the product means updating
     * product_id, product_price and productData together.
     */
    private String product_price;
    private String product_id;
    private ProductData productData;
    private GiftInfo giftInfo;
    private CoinInfoResult coininfoBean;
    private CoinConfirmResult coinFirmPopBean;
    private CoinGuideResult guideBean;

    private SdkData() {
    }

    /**
     * synchronized so two threads calling at once cannot each create an instance; every later call
     * also takes the class lock.
     */
    public static synchronized SdkData getInstance() {
        if (instance == null) {
            instance = new SdkData();
        }
        return instance;
    }

    /**
     * Drops the held context and listeners.
     */
    public void release() {
        // Only the context and listeners go. Login, order and configuration data stay, so a full
        // reset also needs clearData().
        context = null;
        appLoginListener = null;
        listener = null;
        floatAccountChangeListener = null;
        payListener = null;
    }

    /**
     * Drops the session data: login state, user, role, order, product, gift and coin data.
     */
    public void clearData() {
        // Only these thirteen fields go back to their defaults. Configuration, server settings,
        // context and listeners are left as they are.
        login = false;
        userInfo = null;
        cosumerData = null;
        orderId = null;
        developerPayload = null;
        firstPay = 0;
        product_price = null;
        product_id = null;
        productData = null;
        giftInfo = null;
        coininfoBean = null;
        coinFirmPopBean = null;
        guideBean = null;
    }

    public Context getContext() {
        return context;
    }

    public SdkData setContext(Context context) {
        this.context = context;
        return this;
    }

    public AppLoginListener getAppLoginListener() {
        return appLoginListener;
    }

    public SdkData setAppLoginListener(AppLoginListener appLoginListener) {
        this.appLoginListener = appLoginListener;
        return this;
    }

    public InitListener getListener() {
        return listener;
    }

    public SdkData setListener(InitListener listener) {
        this.listener = listener;
        return this;
    }

    public FloatAccountChangeListener getFloatAccountChangeListener() {
        return floatAccountChangeListener;
    }

    public SdkData setFloatAccountChangeListener(FloatAccountChangeListener floatAccountChangeListener) {
        this.floatAccountChangeListener = floatAccountChangeListener;
        return this;
    }

    public SdkData setPayListener(PayListener payListener) {
        this.payListener = payListener;
        return this;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public SdkData setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public GameParams getGameParams() {
        return gameParams;
    }

    public SdkData setGameParams(GameParams gameParams) {
        this.gameParams = gameParams;
        return this;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public SdkData setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
        return this;
    }

    public SdkData setAfDevKey(String afDevKey) {
        this.afDevKey = afDevKey;
        return this;
    }

    public SdkData setNaverClientId(String naverClientId) {
        this.naverClientId = naverClientId;
        return this;
    }

    public SdkData setNaverClientSecret(String naverClientSecret) {
        this.naverClientSecret = naverClientSecret;
        return this;
    }

    public SdkData setNaverClientName(String naverClientName) {
        this.naverClientName = naverClientName;
        return this;
    }

    public SdkData setOneStorePublicKey(String oneStorePublicKey) {
        this.oneStorePublicKey = oneStorePublicKey;
        return this;
    }

    public SdkData setAiHelpAppkey(String aiHelpAppkey) {
        this.aiHelpAppkey = aiHelpAppkey;
        return this;
    }

    public SdkData setAiHelpAppId(String aiHelpAppId) {
        this.aiHelpAppId = aiHelpAppId;
        return this;
    }

    public SdkData setAiHelpDomain(String aiHelpDomain) {
        this.aiHelpDomain = aiHelpDomain;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public SdkData setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public SdkData setPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    public SdkData setAggregatepayId(String aggregatepayId) {
        this.aggregatepayId = aggregatepayId;
        return this;
    }

    public SdkData setSandBoxMode(String sandBoxMode) {
        this.sandBoxMode = sandBoxMode;
        return this;
    }

    public SdkData setWeChatWapPay(String weChatWapPay) {
        this.weChatWapPay = weChatWapPay;
        return this;
    }

    public SdkData setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public String getRequsturl() {
        return requsturl;
    }

    public SdkData setRequsturl(String requsturl) {
        this.requsturl = requsturl;
        return this;
    }

    public UrlResult.UrlData getUrlData() {
        return urlData;
    }

    public SdkData setUrlData(UrlResult.UrlData urlData) {
        this.urlData = urlData;
        return this;
    }

    public long getPostActiveTime() {
        return postActiveTime;
    }

    public SdkData setPostActiveTime(long postActiveTime) {
        this.postActiveTime = postActiveTime;
        return this;
    }

    public boolean isLogin() {
        return login;
    }

    /**
     * The flag is independent of userInfo. isLogin() being true does not make getUserInfo()
     * non-null, so both are set separately.
     */
    public SdkData setLogin(boolean login) {
        this.login = login;
        return this;
    }

    public UserLoginResult.UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Cleared to null by clearData(), along with the login flag.
     */
    public SdkData setUserInfo(UserLoginResult.UserInfo userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public ConsumerData getCosumerData() {
        return cosumerData;
    }

    public SdkData setCosumerData(ConsumerData cosumerData) {
        this.cosumerData = cosumerData;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public SdkData setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public SdkData setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
        return this;
    }

    public int getFirstPay() {
        return firstPay;
    }

    public SdkData setFirstPay(int firstPay) {
        this.firstPay = firstPay;
        return this;
    }

    public String getProduct_price() {
        return product_price;
    }

    public SdkData setProduct_price(String product_price) {
        this.product_price = product_price;
        return this;
    }

    public SdkData setProduct_id(String product_id) {
        this.product_id = product_id;
        return this;
    }

    public ProductData getProductData() {
        return productData;
    }

    public SdkData setProductData(ProductData productData) {
        this.productData = productData;
        return this;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public SdkData setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
        return this;
    }

    public CoinInfoResult getCoininfoBean() {
        return coininfoBean;
    }

    public SdkData setCoininfoBean(CoinInfoResult coininfoBean) {
        this.coininfoBean = coininfoBean;
        return this;
    }

    /**
     * Read by CoinConfirmDialog's one-argument constructor while it is being built, so store it
     * before creating that dialog. If it is null, the dialog leaves its title and content unset.
     */
    public CoinConfirmResult getCoinFirmPopBean() {
        return coinFirmPopBean;
    }

    public SdkData setCoinFirmPopBean(CoinConfirmResult coinFirmPopBean) {
        this.coinFirmPopBean = coinFirmPopBean;
        return this;
    }

    /**
     * Read by CoinGuideDialog while it is being built, with the same null handling as the confirm
     * bean.
     */
    public CoinGuideResult getGuideBean() {
        return guideBean;
    }

    public SdkData setGuideBean(CoinGuideResult guideBean) {
        this.guideBean = guideBean;
        return this;
    }
}
