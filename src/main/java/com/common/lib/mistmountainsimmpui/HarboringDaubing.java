/*
 * Password-reset screen that works with an email verification code. A user name can be typed or
 * picked from the saved list stored under selectphone, which is shown in a dropdown popup whose
 * open state is tracked in popupShowing; the newest entry is filled in on start. Requesting a code
 * posts user/sendEmailVcode and, on success, starts a background countdown that disables the code
 * button. Confirming posts user/resetPwd and, on success, saves the new password and returns to
 * the login screen. Back also returns to the login screen.
 */
package com.common.lib.mistmountainsimmpui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.popup.AccountPopup;
import com.common.lib.callback.ResultListener;
import com.common.lib.net.ApiClient;
import com.common.lib.net.RequestManager;
import com.common.lib.util.Logger;
import com.common.lib.util.JsonParser;
import com.common.lib.util.LoadingHelper;
import com.common.lib.util.RegisterUtil;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SpUtil;
import com.common.lib.model.ResultItem;
import com.common.lib.model.UserLoginResult;
import com.common.lib.ui.LoginActivity;
import com.common.lib.base.BaseActivity;
import com.common.lib.widget.LoadingDialog;
import com.dorratia.ninefuncdk.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HarboringDaubing extends BaseActivity {
    private Context  context                = this;
    private EditText usernameInput;
    private EditText emailInput;
    private EditText phoneCodeInput;
    private EditText confirmPasswordInput;
    private Button   confirmButton;
    private TextView getSmsCodeButton;
    private View     backImage;         // 返回按钮
    private View     nameListButton;    // 用户名列表按钮
    private View     loginView;         // 登录布局
    private AccountPopup<ResultItem> accountPopup;
    /**
     * Keeps the countdown thread looping; it is cleared when the count drops below zero or the
     * activity is destroyed.
     */
    private boolean countingDown     = true;        // 是否在倒计时中
    /**
     * Start value of 62; the thread decrements before each one-second sleep, so the first label
     * shown is 61S.
     */
    private int     countdownSeconds = 60 + 2;      // 倒计时秒数
    /**
     * Saved accounts; index 0 is treated as the latest and is autofilled.
     */
    private List<ResultItem> accounts       = null; //所有用户名
    /**
     * Tracks whether the dropdown is open so the list button can toggle it; item clicks, deletions
     * and the dismiss listener reset it.
     */
    private boolean          popupShowing   = false;// 用户名浮窗打开的状态
    private String verifyCode;
    private String username;
    private String email;
    private String newPassword;

    @Override
    protected void loadViewLayout() {
        setContentView("trapdoorrecommendation");
    }

    @Override
    protected void findViewById() {
// 获取用户输入信息
        usernameInput = (EditText) findViewById("resetpsw_username");
        emailInput = (EditText) findViewById("resetpsw_emailaddress");
        phoneCodeInput = (EditText) findViewById("et_phonecode");
        confirmPasswordInput = (EditText) findViewById("ed_confirmpsw");
// 忘记密码按钮
        confirmButton    = (Button) findViewById("confirm_change_btn");
// 获取验证码
        getSmsCodeButton = (TextView) findViewById("getsmscode_btn");
        backImage = findViewById("goback_image");
        nameListButton = findViewById("iv_login_name_list");
        loginView = findViewById("login_view");
    }

    @Override
    protected void getExtraParams() {
// 获取用户名
        accounts = SpUtil.getList(context, "selectphone");
// 用户名浮窗
        accountPopup = new AccountPopup<>(this, accounts, accountItemClickListener, accountDeleteListener);
        accountPopup.setOnDismissListener(popupDismissListener);
    }

    @Override
    protected void setListener() {
        confirmButton.setOnClickListener(this);
        getSmsCodeButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        nameListButton.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        fillLatestAccount();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(context, "getsmscode_btn")) {
            sendEmailCode();
        } else if (v.getId() == ResourceUtil.getId(context, "confirm_change_btn")) {
            resetPassword();
        } else if (v.getId() == ResourceUtil.getId(context, "goback_image")) {
            // Closes this screen and opens the login screen, rather than plain back navigation.
            finish();
            LoginActivity.start((Activity) context);
        } else if (v.getId() == ResourceUtil.getId(context, "iv_login_name_list")) {
            // Toggles on the tracked flag rather than asking the popup; the flag flips even when
            // the popup is null.
            if (popupShowing) {
                popupShowing = false;
                if (accountPopup != null) {
                    accountPopup.dismiss();
                }
            } else {
                popupShowing = true;
                if (accountPopup != null) {
                    // Drops the popup below the login view area.
                    accountPopup.showAsDropDown(loginView);
                }
            }

        }

    }

    /**
     * 发送邮箱验证码请求
     */
    private void sendEmailCode() {
        email = emailInput.getText().toString().trim();
        username = usernameInput.getText().toString().trim();
        // Email is checked before the user name, so when both are empty only the email message
        // appears.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(context, R.string.email_null, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(username)) {
            Toast.makeText(context, R.string.login_account_null, Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("name", username);
            // check_is_match is fixed at 1 for every code request from this screen.
            params.put("check_is_match", "1");
            ApiClient.post("user/sendEmailVcode", params, new RequestManager.DataCallback() {
                @Override
                public void onResponseData(String response) {
                    Logger.debug("请求结果", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        if (code == 1) {
                            Toast.makeText(context, R.string.email_send_finsh, Toast.LENGTH_SHORT).show();
                            // The countdown starts only after the server answers with code 1, so a
                            // failed send leaves the button usable.
                            startCountdown();
                        } else {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON is only printed; no toast appears and no
                        // countdown starts.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailureData(int code, String msg) {
                    Logger.debug("请求结果", msg);
                    // Clears both loading indicators on a network failure; no message is shown to
                    // the user.
                    LoadingHelper.dismiss(context);
                    LoadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * 自动填充最新的用户名
     */
    private void fillLatestAccount() {
        // Nothing is filled when the saved list is null or empty; an entry with an empty name
        // clears the field.
        if (accounts != null && accounts.size() > 0) {
            username = accounts.get(0).getName();
            if (!TextUtils.isEmpty(username)) {
                usernameInput.setText(username);
            } else {
                usernameInput.setText(null);
            }
        }
    }

    /**
     * 加载重置密码的请求,
     * 请求结果在onResponseData方法里面处理
     */
    public void resetPassword() {
        email = emailInput.getText().toString().trim();
        username = usernameInput.getText().toString().trim();
        newPassword = confirmPasswordInput.getText().toString().trim();
        verifyCode = phoneCodeInput.getText().toString().trim();

        // All four fields are required, and one shared message covers any empty field.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(username) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(context, R.string.The_input_cannot_be_null, Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("name", username);
            // The new password goes into both pwd_new and pwd_new2, because the screen has a
            // single password field; the code is sent as verify_value with verify_type 2.
            params.put("pwd_new", newPassword);
            params.put("pwd_new2", newPassword);
            params.put("verify_type", "2");
            params.put("verify_value", verifyCode);
            ApiClient.post("user/resetPwd", params, new RequestManager.DataCallback() {
                @Override
                public void onResponseData(String response) {
                    Logger.print("请求 重置密码 confirmResetpsw --->  " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        if (code == 1) {
                            // On code 1 the new password is stored under psd, and the parsed reply
                            // is saved as an account with that password before the login screen
                            // reopens.
                            SpUtil.put(context, "psd", newPassword);
                            UserLoginResult result = JsonParser.parseLoginResult(response);
                            RegisterUtil.saveAccount(context, result, newPassword);
                            Intent intent = new Intent(context, LoginActivity.class);
                            // CLEAR_TOP reuses an existing login screen in the task and removes
                            // the screens above it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailureData(int code, String msg) {
                    Logger.debug("请求结果", msg);
                    LoadingHelper.dismiss(context);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown loop so the thread ends after its current pass.
        countingDown = false;
    }

    /**
     * 发送验证码之后的倒计时
     * 用新的线程来运行
     */
    public void startCountdown() {
        // The flag is set before the thread starts, because the loop exits at once when it is
        // false, for example after an earlier countdown has finished.
        countingDown = true;
        getSmsCodeButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (countingDown) {
// 修改值
                    countdownSeconds--;
// 暂停1s
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
// 更新UI，更新按钮文字
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example starting from 62: the labels go 61S, 60S and on down to 0S,
                            // then the tick that reads -1 re-enables the button and restores its
                            // text.
                            if (countdownSeconds < 0) {
// 倒计时结束
                                countingDown = false;
                                getSmsCodeButton.setEnabled(true);
                                getSmsCodeButton.setText("获取验证码");
                            } else {
                                getSmsCodeButton.setText(countdownSeconds + "S");
                            }
                        }
                    });
                }
            }
        }).start();
// 重置倒计时秒数
        countdownSeconds = 60 + 2;
    }

    /**
     * 选择用户名之后
     */
    private AdapterView.OnItemClickListener accountItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking a name closes the popup and clears the flag, then copies that entry's name
            // into the user name field.
            accountPopup.dismiss();
            popupShowing = false;
            String info = accounts.get(position).getName();
            usernameInput.setText(info);
        }
    };
    /**
     * 当关闭弹窗
     */
    private PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Covers any close, not only the button toggle, so the next tap on the list button
            // opens the popup again.
            popupShowing = false;
        }
    };

    /**
     * 删除某个用户名
     */
    private ResultListener accountDeleteListener = new ResultListener() {
        @Override
        public void onDelete(int position, List<ResultItem> resultList) {
            // Removes the entry and writes the shorter list back under selectphone, then reloads
            // it and fills in the first remaining name, or clears the field when none remain.
            if (resultList != null && resultList.size() > 0) {
                resultList.remove(position);
                SpUtil.putList(context, resultList, "selectphone");
                popupShowing = false;
                List<ResultItem> prsList = SpUtil.getList(HarboringDaubing.this, "selectphone");
                if (prsList != null && prsList.size() > 0) {
                    ResultItem result = prsList.get(0);
                    usernameInput.setText(result.getName());
                } else {
                    usernameInput.setText(null);
                }
            }
        }
    };
}
