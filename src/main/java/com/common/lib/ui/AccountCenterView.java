/*
 * Screen for the logged-in account, reached from the float ball. It shows the account name kept in
 * SdkData and offers three buttons. Switch account calls the float account change listener and
 * closes the screen, bind email opens BindAccountTip, and close just finishes.
 */
package com.common.lib.ui;

import android.view.View;
import android.widget.TextView;

import com.common.lib.base.BaseActivity;
import com.common.lib.bean.SdkData;
import com.common.lib.util.ResourceUtil;

/**
 * The float ball's account page: the logged-in name, switch account and bind email.
 */
public class AccountCenterView extends BaseActivity {
    private TextView accountNameView;
    private View switchAccountButton;
    private View bindEmailButton;
    private View closeButton;

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView("accountcenter");
    }

    @Override
    protected void findViewById() {
        accountNameView = (TextView) findViewById("tv_account_name");
        switchAccountButton = findViewById("tv_switch_account");
        bindEmailButton = findViewById("tv_bind_email");
        closeButton = findViewById("tv_close");
    }

    @Override
    protected void setListener() {
        switchAccountButton.setOnClickListener(this);
        bindEmailButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // With no user info the name view keeps the text from the layout.
        if (SdkData.getInstance().getUserInfo() != null) {
            accountNameView.setText(SdkData.getInstance().getUserInfo().getAccount());
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by the same names used in findViewById, so each branch matches one
        // button.
        if (v.getId() == ResourceUtil.getId(this, "tv_switch_account")) {
            if (SdkData.getInstance().getFloatAccountChangeListener() != null) {
                // The listener is only called when one was set; the screen closes either way.
                SdkData.getInstance().getFloatAccountChangeListener().onsuccess();
            }
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "tv_bind_email")) {
            BindAccountTip.show(this);
        } else if (v.getId() == ResourceUtil.getId(this, "tv_close")) {
            finish();
        }
    }
}
