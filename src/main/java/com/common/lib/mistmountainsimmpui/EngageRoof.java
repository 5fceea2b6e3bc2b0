/*
 * Screen that checks an email verification code and binds the email to an account through the
 * sdk/bindEmail request. The stored token decides the path: with a token only the code is sent,
 * and without one a password row is shown and the password is sent too. Email and name come from
 * the launching intent. A successful reply is stored under key_login_res before the next screen
 * opens with the email.
 */
package com.common.lib.mistmountainsimmpui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.net.ApiClient;
import com.common.lib.net.RequestManager;
import com.common.lib.util.Logger;
import com.common.lib.util.LoadingHelper;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SpUtil;
import com.common.lib.base.BaseActivity;
import com.common.lib.widget.LoadingDialog;
import com.dorratia.ninefuncdk.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EngageRoof extends BaseActivity {
    /**
     * The activity itself, kept as a Context for toasts, preferences and intents inside the
     * anonymous request callbacks.
     */
    private Context context = this;
    private View sendCodeButton;
    private TextView emailText;
    private EditText codeInput;
    private EditText passwordInput;
    private LinearLayout passwordLayout;
    private String email;
    private String userName;
    private String verifyCode;
    private String password;
    /**
     * Saved login token read from preferences, or an empty string when none is stored; it chooses
     * which bind method runs and whether the password row shows.
     */
    private String token;
    private RelativeLayout backLayout;

    @Override
    protected void loadViewLayout() {
        setContentView("anguishceiling");
    }

    @Override
    protected void findViewById() {
        codeInput = (EditText) findViewById("et_verifyemailcode");
        sendCodeButton = findViewById("verifyemailcode_btn");
        emailText = (TextView) findViewById("text_verifyemailcode");
        passwordLayout = (LinearLayout) findViewById("et_verifyemailpsw_rl");
        passwordInput = (EditText) findViewById("et_verifyemailpsw");
        backLayout = (RelativeLayout) findViewById("iv_login_back_rl");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The password row is visible only when no token is stored, which matches
        // bindEmailWithPassword, the one path that needs a password.
        passwordLayout.setVisibility(TextUtils.isEmpty(token) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void getExtraParams() {
        // Defaults to an empty string, so a missing key behaves like having no login.
        token = (String) SpUtil.get(context, "token", "");
    }

    @Override
    protected void setListener() {
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Email and name passed by the caller; both bind requests send them as they are.
        email = getIntent().getStringExtra("email");
        userName = getIntent().getStringExtra("name");
        emailText.setText(email);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(context, "verifyemailcode_btn")) {
            // A non-empty token means an existing session, so only the code is needed; otherwise
            // the password typed into the row shown for that case is sent as well.
            if (!TextUtils.isEmpty(token)) {
                bindEmail();
            } else {
                bindEmailWithPassword();
            }
        }
    }

    /**
     * Sends the token, email, code and name; an empty code stops here with a toast before any
     * request is made.
     */
    private void bindEmail() {
        verifyCode = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(context, R.string.account_vcode_null, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("email", email);
        params.put("vcode", verifyCode);
        params.put("name", userName);
        ApiClient.post("sdk/bindEmail", params, new RequestManager.DataCallback() {
            @Override
            public void onResponseData(String response) {
                Logger.debug("SDKVerifyEmaliCodeActiv", "onResponseData: response   ---  >   89 " + response);
                Logger.debug("请求结果", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // Code 1 means success: the raw reply is kept as the login result and the next
                    // screen receives the email; any other code shows the server message.
                    if (code == 1) {
                        SpUtil.put(context, "key_login_res", response);
                        Intent intent = new Intent(context, PinpnicksDistributive.class);
                        intent.putExtra("email", email);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                    // Runs for success and for a server error alike, so this screen closes once
                    // any reply parses.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON is handled as a failure with code -1, so the
                    // loading state is cleared the same way.
                    onFailureData(-1, e.getMessage());
                }
            }

            @Override
            public void onFailureData(int code, String msg) {
                // Marks the loading dialog as failed and dismisses the helper; no toast is shown,
                // so the user sees no message text.
                LoadingDialog.setStatus(LoadingDialog.STATUS_FAILURE);
                Logger.debug("请求结果", msg);
                LoadingHelper.dismiss(context);
            }
        });
    }

    /**
     * Needs both the code and the password; if either is empty, the empty-code message shows and
     * nothing is sent.
     */
    private void bindEmailWithPassword() {
        verifyCode = codeInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(password)) {
            Toast.makeText(context, R.string.account_vcode_null, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("email", email);
        params.put("vcode", verifyCode);
        params.put("name", userName);
        // This is the only difference from the request that bindEmail builds: the password field
        // is added.
        params.put("password", password);
        ApiClient.post("sdk/bindEmail", params, new RequestManager.DataCallback() {
            @Override
            public void onResponseData(String response) {
                Logger.debug("SDKVerifyEmaliCodeActiv", "onResponseData: response   ---  >   89 " + response);
                Logger.debug("请求结果", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        SpUtil.put(context, "key_login_res", response);
                        Intent intent = new Intent(context, PinpnicksDistributive.class);
                        intent.putExtra("email", email);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                    // As in bindEmail, the screen closes after any parsed reply, whether it
                    // succeeded or not.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailureData(-1, e.getMessage());
                }
            }

            @Override
            public void onFailureData(int code, String msg) {
                LoadingDialog.setStatus(LoadingDialog.STATUS_FAILURE);
                Logger.debug("请求结果", msg);
                LoadingHelper.dismiss(context);
            }
        });
    }
}
