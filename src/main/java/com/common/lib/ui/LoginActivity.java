/*
 * Runs the SDK's sign-in screen and its four ways of signing in. The first is name and password
 * against sdk/login. Google and Facebook sign-in go through the shared social helper. The visitor
 * path asks sdk/getNameByDevice for a name and then registers through sdk/register. The
 * saved-account list under the "selectphone" preference key feeds the drop-down popup and
 * pre-fills the inputs. Each success path stores the token and raw login JSON, marks SdkData as
 * logged in, tells the app's login listener and finishes this screen. processLogic relies on
 * getExtraParams having loaded accountList and findViewById having bound the inputs before it
 * fills them.
 */
package com.common.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.child.sdk.ChildApi;
import com.common.lib.base.BaseActivity;
import com.common.lib.base.GameBaseCommonApi;
import com.common.lib.bean.SdkData;
import com.common.lib.callback.LoginListener;
import com.common.lib.callback.ResultListener;
import com.common.lib.callback.StringCallback;
import com.common.lib.config.AnalyticsUtils;
import com.common.lib.model.ResultItem;
import com.common.lib.model.UserLoginResult;
import com.common.lib.mistmountainsimmpui.HarboringDaubing;
import com.common.lib.mistmountainsimmpui.IncautiousLodging;
import com.common.lib.net.ApiClient;
import com.common.lib.net.RequestManager;
import com.common.lib.popup.AccountPopup;
import com.common.lib.util.AccountUtil;
import com.common.lib.util.ChannelUtil;
import com.common.lib.util.ErrorReporter;
import com.common.lib.util.JsonParser;
import com.common.lib.util.LanguageUtil;
import com.common.lib.util.LoadingHelper;
import com.common.lib.util.LocaleUtil;
import com.common.lib.util.Logger;
import com.common.lib.util.ParamsMapFactory;
import com.common.lib.util.PasswordUtil;
import com.common.lib.util.RegisterUtil;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SessionUtil;
import com.common.lib.util.SpUtil;
import com.common.lib.util.TokenStore;
import com.common.lib.votshellimmpweb.OnlookersStarve;
import com.common.lib.widget.LoadingDialog;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.dorratia.ninefuncdk.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for mContext, for view lookup and layout inflation by resource-name
 * string, and for being the click listener that setListener hands to each view.
 */
public class LoginActivity extends BaseActivity {
    private View passwordToggleView;
    private ImageView passwordEyeView;
    private EditText passwordInput;
    private TextView loginButton;
    private EditText nameInput;
    private View registerView;
    private TextView forgotPasswordView;
    private View accountListButton;
    private View loginView;
    private TextView serviceProtocolView;
    /**
     * Saved accounts read from the "selectphone" list; the popup is built from it and item clicks
     * use it by position.
     */
    private List<ResultItem> accountList = null;
    private AccountPopup<ResultItem> accountPopup;
    /**
     * Tracks whether the popup is open so the list button can toggle it; the dismiss and
     * item-click listeners reset it.
     */
    private boolean popupShowing = false;
    private LinearLayout googleLoginView;
    private LinearLayout facebookLoginView;
    private LinearLayout visitorLoginView;
    /**
     * Starts as a fresh random password; it is replaced by the password of the saved account whose
     * user id matches the last Facebook user. It is then sent with the Facebook token sign-in and
     * saved under "fb_psw".
     */
    private String facebookPassword = ("" + PasswordUtil.randomPassword());
    private List<ResultItem> googleAccountList = null;//谷歌登陆的本地列表
    /**
     * Password sent with the Google sign-in; chosen in handleGoogleSignIn and saved under
     * "google_psw" on success.
     */
    private String googlePassword;
    /**
     * Visitor password, reused from "psw_fast" when one is stored, otherwise generated.
     */
    private String fastPassword;
    /**
     * Value of the language query parameter on the service-protocol page.
     */
    private String language;
    /**
     * username and password hold the trimmed input taken when login is clicked; the login callback
     * reads them after the request returns.
     */
    private String username;
    private String password;
    /**
     * User id from the previous Facebook login, read from "fb_login" with "" as the default.
     */
    private String facebookUserId;
    private String firstAccountName;
    private String firstAccountPassword;
    /**
     * Set in processLogic from ChildApi.getInstance() and null until then; onActivityResult and
     * the Google and Facebook buttons call through it.
     */
    private GameBaseCommonApi socialLoginHelper;

    /**
     * Records the launching activity in SdkData, which the register link and language lookup later
     * read back. It then opens this screen with CLEAR_TOP, so activities above an existing
     * instance of it are cleared. A null activity does nothing.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            SdkData.getInstance().setContext(activity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // 1002 is the request code the caller receives in its own onActivityResult.
            activity.startActivityForResult(intent, 1002);
        }
    }

    /**
     * Handles deleting a saved account from the popup. It removes the entry from the given list,
     * writes the list back under "selectphone", re-reads the stored list and fills the inputs with
     * its first entry. Both inputs are cleared when nothing is left, and a null or empty list is
     * ignored. Example: deleting entry 0 of [a, b] stores [b] and fills in b's name and password.
     */
    private ResultListener resultListener = new ResultListener() {
        @Override
        public void onDelete(int position, List<ResultItem> list) {
            if (list != null && list.size() > 0) {
                list.remove(position);
                SpUtil.putList(LoginActivity.this.mContext, list, "selectphone");
                LoginActivity.this.popupShowing = false;
                // Reads the list back from storage rather than using the passed list, so the
                // inputs match what was written.
                List<ResultItem> accountList = SpUtil.getList(LoginActivity.this, "selectphone");
                if (accountList == null || accountList.size() <= 0) {
                    LoginActivity.this.nameInput.setText(null);
                    LoginActivity.this.passwordInput.setText(null);
                    return;
                }
                ResultItem account = accountList.get(0);
                LoginActivity.this.nameInput.setText(account.getName());
                LoginActivity.this.passwordInput.setText(account.getPassword());
            }
        }
    };
    /**
     * Keeps popupShowing false after any dismissal, so the next list-button tap opens the popup
     * instead of trying to close it.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            LoginActivity.this.popupShowing = false;
        }
    };
    /**
     * Fills both inputs from the chosen saved account, using the click position as an index into
     * accountList, the list the popup was built from.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            LoginActivity.this.accountPopup.dismiss();
            LoginActivity.this.popupShowing = false;
            ResultItem accountItem = LoginActivity.this.accountList.get(i);
            String name = accountItem.getName();
            String itemPassword = accountItem.getPassword();
            LoginActivity.this.nameInput.setText(name);
            LoginActivity.this.passwordInput.setText(itemPassword);
        }
    };

    /**
     * Binds views by resource-name string. The cb_remember_psd and iv_login_back_rl lookups keep
     * no reference, so those views get no handlers here.
     */
    @Override
    protected void findViewById() {
        this.passwordEyeView = (ImageView) findViewById("iv_vpsd");
        this.passwordInput = (EditText) findViewById("et_user_psd");
        this.loginButton = (TextView) findViewById("tv_login");
        this.nameInput = (EditText) findViewById("et_user_name");
        findViewById("cb_remember_psd");
        this.registerView = findViewById("ll_register");
        this.forgotPasswordView = (TextView) findViewById("tv_forgot_psd");
        this.accountListButton = findViewById("iv_login_name_list");
        this.loginView = findViewById("login_view");
        findViewById("iv_login_back_rl");
        this.visitorLoginView = (LinearLayout) findViewById("visitor_login");
        this.googleLoginView = (LinearLayout) findViewById("google_login");
        this.facebookLoginView = (LinearLayout) findViewById("facebook_login");
        this.serviceProtocolView = (TextView) findViewById("tv_service_protocol");
        this.passwordToggleView = findViewById("fr_select");
    }

    /**
     * Loads the saved accounts, builds the account popup around them and settles the language for
     * the protocol link. With no stored language the locale default is used; otherwise the stored
     * one is kept, except that "en" becomes "en_US". Example: stored "en" gives "en_US", while
     * stored "ko" returns early and stays "ko".
     */
    @Override
    protected void getExtraParams() {
        this.accountList = SpUtil.getList(this.mContext, "selectphone");
        this.accountPopup = new AccountPopup<>(this, this.accountList, this.itemClickListener, this.resultListener);
        this.accountPopup.setOnDismissListener(this.dismissListener);
        if (TextUtils.isEmpty(LanguageUtil.getLanguage(this.mContext))) {
            this.language = LocaleUtil.getDefaultLanguage();
        } else {
            this.language = LanguageUtil.getLanguage(SdkData.getInstance().getContext());
            // Any language other than "en" is kept unchanged, so the method ends here.
            if (!this.language.equals("en")) {
                return;
            }
            this.language = "en_US";
        }
    }

    @Override
    protected void loadViewLayout() {
        // Inflates the "retiedshook" layout; setListener calls methods on each bound view, so the
        // layout has to contain every name that findViewById looks up.
        setContentView("retiedshook");
    }

    @Override
    protected void processLogic() {
        // Pre-fills the inputs from the first saved account before the social helper is fetched.
        fillFirstAccount();
        this.socialLoginHelper = ChildApi.getInstance();
    }

    @Override
    protected void setListener() {
        // Every clickable view goes to onClick, which tells them apart by resource id.
        this.loginButton.setOnClickListener(this);
        this.registerView.setOnClickListener(this);
        this.forgotPasswordView.setOnClickListener(this);
        this.visitorLoginView.setOnClickListener(this);
        this.facebookLoginView.setOnClickListener(this);
        this.googleLoginView.setOnClickListener(this);
        this.accountListButton.setOnClickListener(this);
        this.serviceProtocolView.setOnClickListener(this);
        this.passwordToggleView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first forwarded to the helper's Facebook handler, whatever its request
        // code, before the Google case is checked.
        this.socialLoginHelper.onFacebookResult(requestCode, resultCode, data);
        // 9001: result of the Google sign-in intent
        if (requestCode == GameBaseCommonApi.RC_SIGN_IN) {
            handleGoogleSignIn(data);
        }
    }

    /**
     * Turns the Google sign-in intent into a backend login. It picks the password to send, gets
     * the account from the task and asks the helper to authenticate with Firebase, passing "1" and
     * that password. On success it stores the token and login JSON, tells the app listener whether
     * this was a new registration, saves the account and shows a success status. Dismissing that
     * status runs the post-login steps and finishes. A null account or a failed task shows the
     * google_service_null toast.
     */
    private void handleGoogleSignIn(Intent data) {
        Task<GoogleSignInAccount> signInTask = GoogleSignIn.getSignedInAccountFromIntent(data);
        // The password comes from the first saved account when the list has entries, otherwise a
        // fresh random one is made. If that first item is null, googlePassword keeps its previous
        // value.
        this.googleAccountList = SpUtil.getList(this.mContext, "selectphone");
        if (this.googleAccountList == null || this.googleAccountList.size() <= 0) {
            this.googlePassword = "" + PasswordUtil.randomPassword();
        } else {
            ResultItem userItem = this.googleAccountList.get(0);
            if (userItem != null) {
                this.googlePassword = userItem.getPassword();
            }
        }
        try {
            // getResult throws ApiException when the sign-in did not succeed, which lands in the
            // catch below.
            GoogleSignInAccount acct = signInTask.getResult(ApiException.class);
            if (acct != null) {
                this.socialLoginHelper.firebaseAuthWithGoogle(acct, new StringCallback() {
                    @Override
                    public void onCodeResult(int errorCode, String errorMsg) {
                        LoadingDialog.setStatus(LoadingDialog.STATUS_FAILURE);
                        Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        if (SdkData.getInstance() != null && SdkData.getInstance().getAppLoginListener() != null) {
                            SdkData.getInstance().getAppLoginListener().onLoginFailed(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onMessage(final String json) {
                        final UserLoginResult result = JsonParser.parseLoginResult(json);
                        LoadingDialog.OnDismissListener callback;
                        // Anything but a code-1 result with data gets a dismissal that only
                        // finishes this screen, with no token or account saved.
                        if (result == null || result.getData() == null || result.getCode() != 1) {
                            callback = new LoadingDialog.OnDismissListener() {
                                @Override
                                public void dismiss() {
                                    LoginActivity.this.finish();
                                }
                            };
                        } else {
                            TokenStore.save(LoginActivity.this.mContext, result.getData().getToken());
                            // The last argument to onLoginSuccess is 1 unless the server set
                            // registerFlag to 1, in which case a registration event is logged and
                            // 0 is passed.
                            if (result == null || result.getData() == null || result.getData().getRegisterFlag() != 1) {
                                SdkData.getInstance().getAppLoginListener().onLoginSuccess(result.getData().getToken(), result.getData().getUserId(), 1);
                            } else {
                                AnalyticsUtils.getInstance().complete_registration(LoginActivity.this.mContext, "Google");
                                SdkData.getInstance().getAppLoginListener().onLoginSuccess(result.getData().getToken(), result.getData().getUserId(), 0);
                            }
                            if (result != null && result.getData() != null) {
                                SdkData.getInstance().setLogin(true).setUserInfo(result.getData());
                                // Stores the raw login JSON, the token when it is non-null and its
                                // expiry.
                                SpUtil.put(LoginActivity.this, "key_login_res", json);
                                if (result.getData().getToken() != null) {
                                    SpUtil.put(LoginActivity.this, "token", result.getData().getToken());
                                }
                                SpUtil.put(LoginActivity.this, "token_expire", result.getData().getTokenExpire());
                            }
                            // Saves the account with googlePassword and also keeps that password
                            // under "google_psw".
                            RegisterUtil.saveAccount(LoginActivity.this.mContext, result, LoginActivity.this.googlePassword);
                            AnalyticsUtils.getInstance().loginDay(LoginActivity.this.mContext, result.getData().getLoginDay());
                            SpUtil.put(LoginActivity.this, "google_psw", LoginActivity.this.googlePassword);
                            // The post-login steps run only once the success status is dismissed.
                            // The notice view shows when a notice URL exists and the bind tip when
                            // showBind is 1. Then come channel binding, session start and account
                            // login with the token, and finally finish.
                            callback = new LoadingDialog.OnDismissListener() {
                                @Override
                                public void dismiss() {
                                    if (!TextUtils.isEmpty(SdkData.getInstance().getUrlData().getNoticeUrl())) {
                                        NoticeView.show(LoginActivity.this.mContext);
                                    }
                                    if (1 == SdkData.getInstance().getUserInfo().getShowBind()) {
                                        BindAccountTip.show(LoginActivity.this.mContext);
                                    }
                                    ChannelUtil.bind(LoginActivity.this.mContext, result.getData().getToken());
                                    SessionUtil.start(result.getData().getToken(), LoginActivity.this.mContext);
                                    AccountUtil.login(LoginActivity.this.mContext, result.getData().getToken(), result.getData().getUserId());
                                    LoginActivity.this.finish();
                                }
                            };
                        }
                        // The success status is shown either way; the chosen callback decides what
                        // its dismissal does.
                        LoadingDialog.showStatus(LoadingDialog.STATUS_SUCCESS, callback);
                    }
                }, "1", this.googlePassword);
            } else {
                Toast.makeText(this, R.string.google_service_null, Toast.LENGTH_SHORT).show();
            }
        } catch (ApiException e) {
            // A failed task gives a toast, a failed status and an error report tagged
            // "google_login".
            Toast.makeText(this, R.string.google_service_null, Toast.LENGTH_SHORT).show();
            LoadingDialog.setStatus(LoadingDialog.STATUS_FAILURE);
            ErrorReporter.report(e.getMessage(), "google_login");
        }
    }

    /**
     * Dispatches by comparing the clicked view's id with ids looked up by resource name. The first
     * blocks are separate ifs, each tested on every click, while the last three form one else-if
     * chain.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceUtil.getId(this, "tv_login")) {
            // An existing SDK login blocks a second one.
            if (SdkData.getInstance().isLogin()) {
                Toast.makeText(this, R.string.account_has_logined, Toast.LENGTH_SHORT).show();
            } else {
                username = this.nameInput.getText().toString().trim();
                password = this.passwordInput.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty name, empty password,
                // name shorter than 6, password shorter than 6. Example: the name "abc12" with a
                // non-empty password fails the name-length check.
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(this, R.string.login_account_null, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, R.string.login_psd_null, Toast.LENGTH_SHORT).show();
                } else if (username.length() < 6) {
                    Toast.makeText(this, R.string.login_account_less6, Toast.LENGTH_SHORT).show();
                } else if (password.length() < 6) {
                    Toast.makeText(this, R.string.login_psd_less6, Toast.LENGTH_SHORT).show();
                } else {
                    // The channel argument is the fixed value "krw".
                    login("krw");
                }
            }
        }
        // Hands over to IncautiousLodging using the activity recorded in SdkData, skips the
        // transition animation and closes this screen.
        if (id == ResourceUtil.getId(this, "ll_register")) {
            IncautiousLodging.start((Activity) SdkData.getInstance().getContext());
            overridePendingTransition(0, 0);
            finish();
        }
        // Toggles the saved-account popup below loginView; the flag flips even when accountPopup
        // is null.
        if (id == ResourceUtil.getId(this, "iv_login_name_list")) {
            if (this.popupShowing) {
                this.popupShowing = false;
                if (this.accountPopup != null) {
                    this.accountPopup.dismiss();
                }
            } else {
                this.popupShowing = true;
                if (this.accountPopup != null) {
                    this.accountPopup.showAsDropDown(this.loginView);
                }
            }
        }
        if (id == ResourceUtil.getId(this, "google_login")) {
            if (SdkData.getInstance().isLogin()) {
                Toast.makeText(this, R.string.account_has_logined, Toast.LENGTH_SHORT).show();
            } else {
                // The loading dialog stays up until handleGoogleSignIn, reached through
                // onActivityResult, sets a status on it.
                LoadingDialog.show(this);
                this.socialLoginHelper.initGoogleLogin(this);
                this.socialLoginHelper.googleLogin(this);
            }
        }
        if (id == ResourceUtil.getId(this, "facebook_login")) {
            facebookLogin();
        }
        if (id == ResourceUtil.getId(this, "tv_forgot_psd")) {
            // Forgot-password needs URL data in SdkData. It opens HarboringDaubing with type "1"
            // and request code 1009, then finishes this screen.
            if (SdkData.getInstance().getUrlData() == null) {
                Toast.makeText(this, R.string.device_not_active, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, HarboringDaubing.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 1009);
                finish();
            }
        }
        // Visitor login takes no input and goes through silentLogin.
        if (id == ResourceUtil.getId(this.mContext, "visitor_login")) {
            silentLogin(this.mContext);
        } else if (id == ResourceUtil.getId(this, "tv_service_protocol")) {
            if (SdkData.getInstance().getUrlData() == null) {
                Toast.makeText(this, R.string.device_not_active, Toast.LENGTH_SHORT).show();
            } else {
                // Opens the protocol URL with the language appended, e.g. "<protocol
                // URL>?language=en_US".
                new OnlookersStarve.WebPageLauncher().setContext(this.mContext).setUrl(SdkData.getInstance().getUrlData().getProtocolUrl() + "?language=" + this.language).start();
            }
        } else if (id == ResourceUtil.getId(this.mContext, "fr_select")) {
            // The eye view's selected state doubles as the visibility flag: selected shows the
            // password as plain text, unselected masks it.
            this.passwordEyeView.setSelected(!this.passwordEyeView.isSelected());
            if (this.passwordEyeView.isSelected()) {
                this.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * Left empty so the back button does nothing; the screen closes only through a path that calls
     * finish.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Posts name, password, channel and channel_id "3" to sdk/login. A rejected response dismisses
     * the dialog and shows the server message if there is one. On success it saves the account
     * with the typed password and stores account, psd and login_type "3" along with the token and
     * session data. It then shows the success status, whose dismissal notifies the app listener,
     * runs the post-login steps and finishes. Exceptions while building the request are reported
     * under "login"; exceptions in the response handler are only printed.
     */
    private void login(String str) {
        try {
            LoadingDialog.show(this);
            HashMap<String, String> postParams = ParamsMapFactory.create();
            postParams.put("name", this.username);
            postParams.put("password", this.password);
            postParams.put("channel", str);
            postParams.put("channel_id", "3");
            ApiClient.post("sdk/login", postParams, new RequestManager.DataCallback() {
                @Override
                public void onFailureData(int errorCode, String json) {
                    // A failed request marks the dialog failed and passes the raw response to the
                    // app listener when one is set.
                    LoadingDialog.setStatus(LoadingDialog.STATUS_FAILURE);
                    Logger.debug("请求结果", json);
                    if (SdkData.getInstance().getAppLoginListener() != null) {
                        SdkData.getInstance().getAppLoginListener().onLoginFailed(errorCode, json);
                    }
                }

                @Override
                public void onResponseData(final String json) {
                    try {
                        final UserLoginResult result = JsonParser.parseLoginResult(json);
                        // A null result, missing data or any code but 1 counts as rejected.
                        if (result == null || result.getData() == null || result.getCode() != 1) {
                            LoadingDialog.dismiss();
                            if (result != null) {
                                Toast.makeText(LoginActivity.this.mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        RegisterUtil.saveAccount(LoginActivity.this.mContext, result, LoginActivity.this.password);
                        SpUtil.put(LoginActivity.this, "account", LoginActivity.this.username);
                        SpUtil.put(LoginActivity.this, "psd", LoginActivity.this.password);
                        SpUtil.put(LoginActivity.this, "login_type", "3");
                        AnalyticsUtils.getInstance().loginDay(LoginActivity.this.mContext, result.getData().getLoginDay());
                        TokenStore.save(LoginActivity.this.mContext, result.getData().getToken());
                        if (result != null && result.getData() != null) {
                            SdkData.getInstance().setLogin(true).setUserInfo(result.getData());
                            SpUtil.put(LoginActivity.this, "key_login_res", json);
                            if (result.getData().getToken() != null) {
                                SpUtil.put(LoginActivity.this, "token", result.getData().getToken());
                            }
                            SpUtil.put(LoginActivity.this, "token_expire", result.getData().getTokenExpire());
                        }
                        // Here the app listener hears of success only after the status is
                        // dismissed, and the last argument is always 0.
                        LoadingDialog.showStatus(LoadingDialog.STATUS_SUCCESS, new LoadingDialog.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                if (SdkData.getInstance().getAppLoginListener() != null) {
                                    SdkData.getInstance().getAppLoginListener().onLoginSuccess(result.getData().getToken(), result.getData().getUserId(), 0);
                                }
                                if (!TextUtils.isEmpty(SdkData.getInstance().getUrlData().getNoticeUrl())) {
                                    NoticeView.show(LoginActivity.this.mContext);
                                }
                                if (1 == SdkData.getInstance().getUserInfo().getShowBind()) {
                                    BindAccountTip.show(LoginActivity.this.mContext);
                                }
                                ChannelUtil.bind(LoginActivity.this.mContext, result.getData().getToken());
                                SessionUtil.start(result.getData().getToken(), LoginActivity.this.mContext);
                                AccountUtil.login(LoginActivity.this.mContext, result.getData().getToken(), result.getData().getUserId());
                                LoginActivity.this.finish();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e.getMessage(), "login");
        }
    }

    /**
     * Starts Facebook sign-in through the helper unless already logged in. On Facebook success it
     * looks for a saved account whose user id equals the last stored Facebook user id, so that
     * account's password can be reused. It then signs the Facebook token in with the backend,
     * passing "2" and that password. Error and cancel only show a toast and log.
     */
    private void facebookLogin() {
        boolean checkLogin = false;
        try {
            if (SdkData.getInstance().isLogin()) {
                Toast.makeText(this, R.string.account_has_logined, Toast.LENGTH_SHORT).show();
                checkLogin = true;
            }
            if (!checkLogin) {
                this.socialLoginHelper.facebookLogin(this, new LoginListener() {
                    @Override
                    public void onLoginSuccess(LoginResult loginResult) {
                        Logger.debug("登陆成功--->", "facebook");
                        LoadingDialog.show(LoginActivity.this);
                        // Reloads the saved accounts from storage for the lookup below.
                        LoginActivity.this.accountList = SpUtil.getList(LoginActivity.this.mContext, "selectphone");
                        LoginActivity.this.facebookUserId = (String) SpUtil.get(LoginActivity.this.mContext, "fb_login", "");
                        Logger.debug("DemoSDKLoginActivity", "onSuccess: fbuserid " + LoginActivity.this.facebookUserId);
                        // reuse the stored password of the account bound to this Facebook user
                        if (LoginActivity.this.accountList != null && LoginActivity.this.accountList.size() > 0) {
                            // Stops at the first saved account whose user id matches; with no
                            // match the current facebookPassword is sent.
                            for (int i = 0; i < LoginActivity.this.accountList.size(); i++) {
                                ResultItem item = LoginActivity.this.accountList.get(i);
                                if (LoginActivity.this.facebookUserId.equals(item.getUserId())) {
                                    Logger.debug("DemoSDKLoginActivity", "onSuccess: 找到对应用户 " + item.getUserId());
                                    LoginActivity.this.facebookPassword = item.getPassword();
                                    break;
                                }
                            }
                        }
                        LoginActivity.this.socialLoginHelper.fbTokenSign(new StringCallback() {
                            @Override
                            public void onCodeResult(int errorCode, String errorMsg) {
                                // Failure gives a toast, a listener notice when one is set and
                                // then dismisses the dialog.
                                Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                if (SdkData.getInstance() != null && SdkData.getInstance().getAppLoginListener() != null) {
                                    SdkData.getInstance().getAppLoginListener().onLoginFailed(errorCode, errorMsg);
                                }
                                LoadingDialog.dismiss();
                            }

                            @Override
                            public void onMessage(final String json) {
                                final UserLoginResult result = JsonParser.parseLoginResult(json);
                                LoadingDialog.OnDismissListener callback;
                                // Same rule as the Google path: anything but a code-1 result with
                                // data only finishes this screen on dismissal.
                                if (result == null || result.getData() == null || result.getCode() != 1) {
                                    callback = new LoadingDialog.OnDismissListener() {
                                        @Override
                                        public void dismiss() {
                                            LoginActivity.this.finish();
                                        }
                                    };
                                } else {
                                    TokenStore.save(LoginActivity.this.mContext, result.getData().getToken());
                                    // The last argument is 1 unless registerFlag is 1, which logs
                                    // a "FaceBook" registration event and passes 0.
                                    if (result == null || result.getData() == null || result.getData().getRegisterFlag() != 1) {
                                        SdkData.getInstance().getAppLoginListener().onLoginSuccess(result.getData().getToken(), result.getData().getUserId(), 1);
                                    } else {
                                        AnalyticsUtils.getInstance().complete_registration(LoginActivity.this.mContext, "FaceBook");
                                        SdkData.getInstance().getAppLoginListener().onLoginSuccess(result.getData().getToken(), result.getData().getUserId(), 0);
                                    }
                                    RegisterUtil.saveAccount(LoginActivity.this.mContext, result, LoginActivity.this.facebookPassword);
                                    if (result != null && result.getData() != null) {
                                        SdkData.getInstance().setLogin(true).setUserInfo(result.getData());
                                        SpUtil.put(LoginActivity.this, "key_login_res", json);
                                        if (result.getData().getToken() != null) {
                                            SpUtil.put(LoginActivity.this, "token", result.getData().getToken());
                                        }
                                        SpUtil.put(LoginActivity.this, "token_expire", result.getData().getTokenExpire());
                                    }
                                    AnalyticsUtils.getInstance().loginDay(LoginActivity.this.mContext, result.getData().getLoginDay());
                                    // Remembers this Facebook user id and password, so the next
                                    // Facebook login can find the matching saved account.
                                    SpUtil.put(LoginActivity.this, "fb_login", result.getData().getUserId());
                                    SpUtil.put(LoginActivity.this, "fb_psw", LoginActivity.this.facebookPassword);
                                    // Same post-login steps as the Google path, run on dismissal.
                                    callback = new LoadingDialog.OnDismissListener() {
                                        @Override
                                        public void dismiss() {
                                            if (!TextUtils.isEmpty(SdkData.getInstance().getUrlData().getNoticeUrl())) {
                                                NoticeView.show(LoginActivity.this.mContext);
                                            }
                                            if (1 == SdkData.getInstance().getUserInfo().getShowBind()) {
                                                BindAccountTip.show(LoginActivity.this.mContext);
                                            }
                                            ChannelUtil.bind(LoginActivity.this.mContext, result.getData().getToken());
                                            SessionUtil.start(result.getData().getToken(), LoginActivity.this.mContext);
                                            AccountUtil.login(LoginActivity.this.mContext, result.getData().getToken(), result.getData().getUserId());
                                            LoginActivity.this.finish();
                                        }
                                    };
                                }
                                LoadingDialog.showStatus(LoadingDialog.STATUS_SUCCESS, callback);
                            }
                        }, "2", LoginActivity.this.facebookPassword);
                    }

                    @Override
                    public void onLoginError(String error) {
                        Toast.makeText(LoginActivity.this, R.string.account_login_failure, Toast.LENGTH_SHORT).show();
                        Logger.error("facebook登陆失败", error);
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(LoginActivity.this, R.string.account_login_cancel, Toast.LENGTH_SHORT).show();
                        Logger.error("facebook登陆失败", "取消登陆");
                    }
                });
            }
        } catch (Exception e) {
            ErrorReporter.report(e.getMessage(), "facebook_login");
        }
    }

    /**
     * Copies the first saved account into the inputs. An entry with an empty name clears both
     * inputs, and a null or empty list leaves them untouched. It reads the accountList field, so
     * it reflects storage only as of the last reload.
     */
    private void fillFirstAccount() {
        if (this.accountList != null && this.accountList.size() > 0) {
            ResultItem account = this.accountList.get(0);
            this.firstAccountName = account.getName();
            this.firstAccountPassword = account.getPassword();
            if (TextUtils.isEmpty(this.firstAccountName)) {
                this.nameInput.setText(null);
                this.passwordInput.setText(null);
                return;
            }
            this.nameInput.setText(this.firstAccountName);
            this.passwordInput.setText(this.firstAccountPassword);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the inputs from the in-memory list each time the screen returns, overwriting
        // typed text when saved accounts exist.
        fillFirstAccount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the stored list before refilling the inputs.
        this.accountList = SpUtil.getList(this.mContext, "selectphone");
        fillFirstAccount();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Asks sdk/getNameByDevice for a name tied to this device and always ends in register. It
     * passes the returned name when the code is 1 and data is non-empty, otherwise "" so register
     * makes a random name. A failed request or unparsable JSON also falls back to "".
     */
    public void silentLogin(final Context context) {
        ApiClient.post("sdk/getNameByDevice", ParamsMapFactory.create(), new RequestManager.DataCallback() {
            @Override
            public void onFailureData(int errorCode, String message) {
                LoginActivity.this.register(context, "");
            }

            @Override
            public void onResponseData(String response) {
                Logger.debug("请求", "请求silentlogin: response: response   --> " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String name = jsonObject.optString("data");
                    if (1 == code && !TextUtils.isEmpty(name)) {
                        LoginActivity.this.register(context, name);
                    } else {
                        LoginActivity.this.register(context, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoginActivity.this.register(context, "");
                }
            }
        });
    }

    /**
     * Creates or signs into a visitor account through sdk/register with channel_id "4", sending
     * the password as both password and password_2. On success it saves the account and stores the
     * login JSON, token, expiry, visitor password and account name, then tells the app listener
     * with last argument 1. It shows the notice and bind tip as needed and runs channel binding,
     * session start and account login. Finally it dismisses the dialog and finishes, all straight
     * away with no success status.
     */
    public void register(final Context context, final String name) {
        String fastPassword = (String) SpUtil.get(this.mContext, "psw_fast", "");
        // Example: an empty name gives "NG" followed by a random name, while a name from
        // silentLogin is used unchanged.
        final String string = TextUtils.isEmpty(name) ? "NG" + PasswordUtil.randomName() : name;
        // Reusing "psw_fast" keeps one visitor password per install once a registration has
        // succeeded.
        this.fastPassword = TextUtils.isEmpty(fastPassword) ? "" + PasswordUtil.randomPassword() : fastPassword;
        try {
            LoadingDialog.show(this.mContext);
            HashMap<String, String> postParams = ParamsMapFactory.create();
            postParams.put("name", string);
            postParams.put("password", this.fastPassword);
            postParams.put("password_2", this.fastPassword);
            postParams.put("channel_id", "4");
            ApiClient.post("sdk/register", postParams, new RequestManager.DataCallback() {
                @Override
                public void onFailureData(int errorCode, String json) {
                    Logger.debug("请求结果", json);
                    // Failure dismisses both LoadingDialog and LoadingHelper before reporting to
                    // the app listener when one is set.
                    LoadingDialog.dismiss();
                    LoadingHelper.dismiss(LoginActivity.this.mContext);
                    if (SdkData.getInstance().getAppLoginListener() != null) {
                        SdkData.getInstance().getAppLoginListener().onLoginFailed(errorCode, json);
                    }
                }

                @Override
                public void onResponseData(String json) {
                    UserLoginResult result = JsonParser.parseLoginResult(json);
                    // A rejected response dismisses the dialog and shows the server message if
                    // there is one, saving nothing.
                    if (result == null || result.getData() == null || result.getCode() != 1) {
                        LoadingDialog.dismiss();
                        if (result != null) {
                            Toast.makeText(LoginActivity.this.mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    SdkData.getInstance().setLogin(true).setUserInfo(result.getData());
                    RegisterUtil.saveAccount(LoginActivity.this.mContext, result, LoginActivity.this.fastPassword);
                    SpUtil.put(context, "key_login_res", json);
                    SpUtil.put(context, "token_expire", result.getData().getTokenExpire());
                    SpUtil.put(context, "psw_fast", LoginActivity.this.fastPassword);
                    SpUtil.put(context, "key_login_res", json);
                    SpUtil.put(context, "account", result.getData().getAccount());
                    if (result.getData().getToken() != null) {
                        Logger.debug("DemoSDKLoginActivity", "onResponseData: ---->  token 返回正常  ");
                        SpUtil.put(context, "token", result.getData().getToken());
                    }
                    SpUtil.put(context, "token_expire", result.getData().getTokenExpire());
                    // The app listener is called here without the null check used in login.
                    SdkData.getInstance().getAppLoginListener().onLoginSuccess(result.getData().getToken(), result.getData().getUserId(), 1);
                    if (!TextUtils.isEmpty(SdkData.getInstance().getUrlData().getNoticeUrl())) {
                        NoticeView.show(LoginActivity.this.mContext);
                    }
                    if (1 == SdkData.getInstance().getUserInfo().getShowBind()) {
                        BindAccountTip.show(LoginActivity.this.mContext);
                    }
                    ChannelUtil.bind(LoginActivity.this.mContext, result.getData().getToken());
                    SessionUtil.start(result.getData().getToken(), LoginActivity.this.mContext);
                    AccountUtil.login(LoginActivity.this.mContext, result.getData().getToken(), result.getData().getUserId());
                    LoadingDialog.dismiss();
                    LoginActivity.this.finish();
                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e.getMessage(), "register");
        }
    }
}
