/*
 * Lets the user bind an email to the current account. Send reads the trimmed address and posts it,
 * together with the account name, to user/sendEmailVcode. On a reply with code 1 it opens
 * EngageRoof with the email and name and closes itself. Any other reply or a failed call shows the
 * message in a toast and leaves the screen open for another try.
 */
package com.common.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.common.lib.base.BaseActivity;
import com.common.lib.bean.SdkData;
import com.common.lib.mistmountainsimmpui.EngageRoof;
import com.common.lib.net.ApiClient;
import com.common.lib.net.RequestManager;
import com.common.lib.util.Logger;
import com.common.lib.util.ResourceUtil;
import com.dorratia.ninefuncdk.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for an email to bind to the account, sends it a code, then opens EngageRoof to enter it.
 */
public class BindAccountTip extends BaseActivity {
    private EditText emailInput;
    private View sendButton;
    private View closeButton;

    /**
     * Starts the screen from any context, as AccountCenterView does with itself.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, BindAccountTip.class));
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView("bindaccounttip");
    }

    @Override
    protected void findViewById() {
        emailInput = (EditText) findViewById("et_email");
        sendButton = findViewById("tv_send");
        closeButton = findViewById("tv_close");
    }

    @Override
    protected void setListener() {
        sendButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(this, "tv_send")) {
            sendEmailCode();
        } else if (v.getId() == ResourceUtil.getId(this, "tv_close")) {
            finish();
        }
    }

    private void sendEmailCode() {
        // Trimmed, so an input of only spaces counts as empty and sends nothing.
        final String email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, R.string.email_null, Toast.LENGTH_SHORT).show();
            return;
        }
        // With no logged-in user the name is sent as an empty string.
        final String name = SdkData.getInstance().getUserInfo() != null
                ? SdkData.getInstance().getUserInfo().getAccount() : "";
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("name", name);
        ApiClient.post("user/sendEmailVcode", params, new RequestManager.DataCallback() {
            @Override
            public void onResponseData(String response) {
                Logger.debug("请求结果", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 1 counts as sent; any other code shows the server's msg text
                    // instead.
                    if (jsonObject.optInt("code") == 1) {
                        Toast.makeText(mContext, R.string.email_send_finsh, Toast.LENGTH_SHORT).show();
                        // The same email and name go on to the code entry screen, and this screen
                        // finishes so back does not return to it.
                        Intent intent = new Intent(mContext, EngageRoof.class);
                        intent.putExtra("email", email);
                        intent.putExtra("name", name);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(mContext, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Reply text that is not JSON only prints the stack trace; no toast appears
                    // and the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureData(int code, String msg) {
                Logger.debug("请求结果", msg);
                // The message may be a network error, since code -1 means the call did not get
                // through.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
