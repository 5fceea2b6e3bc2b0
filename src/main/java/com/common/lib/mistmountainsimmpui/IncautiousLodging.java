/*
 * Account registration screen. The user enters a name and a password twice, must tick the
 * agreement box, and must pass local checks before sdk/register is posted. A successful reply is
 * stored in preferences, the token store and the shared SDK state, reported to the app's login
 * listener and to analytics, and returned to the caller as result 1004. After the success dialog
 * closes, the notice, bind tip, session and channel setup run and the screen finishes. The
 * language worked out at start is added to the service agreement link.
 */
package com.common.lib.mistmountainsimmpui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.config.AnalyticsUtils;
import com.common.lib.net.ApiClient;
import com.common.lib.net.RequestManager;
import com.common.lib.util.ChannelUtil;
import com.common.lib.util.ErrorReporter;
import com.common.lib.util.JsonParser;
import com.common.lib.util.LanguageUtil;
import com.common.lib.util.Logger;
import com.common.lib.util.ParamsMapFactory;
import com.common.lib.util.RegisterUtil;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SessionUtil;
import com.common.lib.util.SpUtil;
import com.common.lib.util.TokenStore;
import com.common.lib.util.LocaleUtil;
import com.common.lib.model.UserLoginResult;
import com.common.lib.ui.BindAccountTip;
import com.common.lib.ui.LoginActivity;
import com.common.lib.ui.NoticeView;
import com.common.lib.base.BaseActivity;
import com.common.lib.bean.SdkData;
import com.common.lib.widget.LoadingDialog;
import com.common.lib.votshellimmpweb.OnlookersStarve;
import com.dorratia.ninefuncdk.R;

import java.util.HashMap;

public class IncautiousLodging extends BaseActivity {
    private TextView registerButton;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private ImageView passwordVisibilityToggle;
    private ImageView identifyCodeImage;
    private CheckBox agreeCheckBox;
    private View randomGenerateView;
    private TextView serviceProtocolText;
    private RelativeLayout backLayout;
    private String username;
    private String password;
    private String confirmPassword;
    /**
     * Language code added to the agreement link; getExtraParams sets it.
     */
    private String language;
    private View selectView;

    @Override
    protected void loadViewLayout() {
        setContentView("hauntstheatre");
    }

    @Override
    protected void findViewById() {
        identifyCodeImage = (ImageView) findViewById("iv_identify_code");
        confirmPasswordInput = (EditText) findViewById("et_user_psd2");
        passwordVisibilityToggle = (ImageView) findViewById("iv_vpsd");
        passwordInput = (EditText) findViewById("et_user_psd");
        registerButton = (TextView) findViewById("tv_register");
        usernameInput = (EditText) findViewById("et_user_name");
        agreeCheckBox = (CheckBox) findViewById("cb_protocol");
        serviceProtocolText = (TextView) findViewById("tv_service_protocol");
        randomGenerateView = findViewById("view_random_generate");
        findViewById("iv_login_back");
        backLayout = (RelativeLayout) findViewById("iv_login_back_rl");
        selectView = findViewById("fr_select");

    }

    @Override
    protected void getExtraParams() {
        // 获取国际语言
        if (TextUtils.isEmpty(LanguageUtil.getLanguage(SdkData.getInstance().getContext()))) {
            language = LocaleUtil.getDefaultLanguage();
        } else {
            language = LanguageUtil.getLanguage(SdkData.getInstance().getContext());
            if (!language.equals("en")) {
                return;
            }
            language = "en_US";
        }
    }

    @Override
    protected void setListener() {
        identifyCodeImage.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        randomGenerateView.setOnClickListener(this);
        serviceProtocolText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        selectView.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Left empty, so the system back key does nothing here; the way out is the back layout, which
     * reopens the login screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(this, "tv_register")) {
            // Registration is attempted only once the agreement box is ticked; otherwise a long
            // toast asks for it.
            if (agreeCheckBox.isChecked()) {
                validateInput();
            } else {
                Toast.makeText(this, R.string.Please_agree_to_the_privacy_agreement, Toast.LENGTH_LONG).show();
            }

        }
        if (v.getId() == ResourceUtil.getId(this, "ll_login")) {
            LoginActivity.start((Activity) SdkData.getInstance().getContext());
        }
        if (v.getId() == ResourceUtil.getId(this, "tv_service_protocol")) {
            // 查看用户使用协议
            new OnlookersStarve.WebPageLauncher()
                    .setContext(mContext)
                    .setUrl(SdkData.getInstance().getUrlData().getServiceProtocolUrl() + "?language=" + language)
                    .start();
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_login_back_rl")) {
            LoginActivity.start(this);
            // Zero animations make the switch back to login instant.
            overridePendingTransition(0, 0);
            finish();
        } else if (v.getId() == ResourceUtil.getId(mContext, "fr_select")) {
            // Flips the eye icon's selected state and uses it to choose between shown and masked
            // text, for the first password field only.
            passwordVisibilityToggle.setSelected(!passwordVisibilityToggle.isSelected());
            if (passwordVisibilityToggle.isSelected()) {
                //                密码可见
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                // 密码不可见
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /*
    * 验证输入是否合法
    * 只是在注册的时候进行判断
    * */
    private void validateInput() {
        username = usernameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        confirmPassword = confirmPasswordInput.getText().toString().trim();
        // The checks run in a fixed order and the first failure picks the message; for example,
        // name abc with password 123456 fails the six-character name rule. If every check passes,
        // register is called and the method returns before the toast.
        int strId = 0;
        if (TextUtils.isEmpty(username)) {
            strId = R.string.login_account_null;
        } else if (TextUtils.isEmpty(password)) {
            strId = R.string.login_psd_null;
        } else if (username.length() < 6) {
            strId = R.string.login_account_less6;
        } else if (password.length() < 6) {
            strId = R.string.login_psd_less6;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            // An empty confirmation reuses the empty-password message.
            strId = R.string.login_psd_null;
        } else if (!password.equals(confirmPassword)) {
            strId = R.string.login_psd_not_equals;
        } else {
            // 符合注册的提交表单
            register();
            return;
        }
        Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 提交注册表单
     */
    private void register() {
        try {
            // The loading dialog is shown before the request; success turns it into a status
            // animation, and errors either dismiss it or mark it failed.
            LoadingDialog.show(this);
            HashMap<String, String> params = ParamsMapFactory.create();
            params.put("name", username);
            params.put("password", password);
            params.put("password_2", confirmPassword);
            // channel_id is fixed at 3 for this form, and login_type 3 is stored with the session
            // below.
            params.put("channel_id", "3");
            ApiClient.post("sdk/register", params, new RequestManager.DataCallback() {
                @Override
                public void onResponseData(String response) {
                    Logger.debug("请求结果", response);
                    UserLoginResult result = JsonParser.parseLoginResult(response);
                    // Success needs a parsed result, non-null data and code 1; in any other case
                    // the server message is shown if the reply parsed at all.
                    if (result != null && result.getData() != null && result.getCode() == 1) {
                        RegisterUtil.saveAccount(mContext, result, password);
                        TokenStore.save(mContext, result.getData().getToken());
                        SpUtil.put(IncautiousLodging.this, "account", username);
                        SpUtil.put(IncautiousLodging.this, "psd", password);
                        SpUtil.put(IncautiousLodging.this, "login_type", "3");
                        // Marks the SDK as logged in and stores the user data that later code
                        // reads, such as getShowBind below.
                        SdkData.getInstance().setLogin(true).setUserInfo(result.getData());
                        SpUtil.put(IncautiousLodging.this, "key_login_res", response);
                        if (result.getData().getToken() != null) {
                            // The token is saved under token only when it is non-null; its expiry
                            // is saved either way.
                            SpUtil.put(IncautiousLodging.this, "token", result.getData().getToken());
                        }
                        SpUtil.put(IncautiousLodging.this, "token_expire", result.getData().getTokenExpire());
                        if (SdkData.getInstance().getAppLoginListener() != null) {
                            // The app receives the token and user id here, before the success
                            // dialog finishes.
                            SdkData.getInstance().getAppLoginListener().onLoginSuccess(result.getData().getToken(),
                                    result.getData().getUserId(), 0);
                        }
                        // 通信登录注册数据
                        AnalyticsUtils.getInstance().loginDay(mContext, result.getData().getLoginDay());
                        AnalyticsUtils.getInstance().complete_registration(mContext, "Platform");
                        Intent intent = new Intent();
                        intent.putExtra("success_message_login", response);
                        // Result code 1004, with the raw reply under success_message_login, lets
                        // the caller that used request 1002 read the login.
                        setResult(1004, intent);
                        LoadingDialog.showStatus(LoadingDialog.STATUS_SUCCESS, new LoadingDialog.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                // Runs only when the success dialog closes: the notice view shows
                                // if a notice URL exists, the bind tip shows if getShowBind is 1,
                                // then session and channel setup run with the new token before the
                                // screen finishes.
                                if (!TextUtils.isEmpty(SdkData.getInstance().getUrlData().getNoticeUrl())) {
                                    NoticeView.show(mContext);
                                }
                                if (1 == SdkData.getInstance().getUserInfo().getShowBind()) {
                                    BindAccountTip.show(mContext);
                                }
                                SessionUtil.start(result.getData().getToken(), mContext);
                                ChannelUtil.bind(mContext, result.getData().getToken());
                                finish();
                            }
                        });
                    } else {
                        LoadingDialog.dismiss();
                        if (result != null) {
                            Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailureData(int code, String msg) {
                    LoadingDialog.setStatus(LoadingDialog.STATUS_FAILURE);
                    Logger.debug("请求结果", msg);
                    // A network failure shows the message and passes the code and text to the
                    // app's listener, so both the user and the app see it.
                    Toast.makeText(IncautiousLodging.this, msg, Toast.LENGTH_SHORT).show();
                    if (SdkData.getInstance().getAppLoginListener() != null) {
                        SdkData.getInstance().getAppLoginListener().onLoginFailed(code, msg);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception thrown while building or sending the request is reported under
            // register instead of propagating.
            ErrorReporter.report(e.getMessage(), "register");
        }

    }

    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, IncautiousLodging.class);
            // The launching activity becomes the SDK's stored context, which getExtraParams and
            // the login link also read.
            SdkData.getInstance().setContext(activity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Started for a result with request 1002; a successful registration answers with
            // result 1004.
            activity.startActivityForResult(intent, 1002);
        }


    }

}
