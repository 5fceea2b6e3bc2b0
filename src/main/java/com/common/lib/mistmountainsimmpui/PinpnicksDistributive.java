package com.common.lib.mistmountainsimmpui;

import android.view.View;
import android.widget.TextView;

import com.common.lib.base.BaseActivity;

/**
 * Shown after an email was bound: names the bound email.
 */
public class PinpnicksDistributive extends BaseActivity {
    private TextView emailText;
    private View closeButton;

    @Override
    protected void immpGetExtraParams() {
    }

    @Override
    protected void immpLoadViewLayout() {
        setContentView("bindsuccess");
    }

    @Override
    protected void findViewById() {
        emailText = (TextView) findViewById("tv_bound_email");
        closeButton = findViewById("tv_close");
    }

    @Override
    protected void immpSetListener() {
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void immpProcessLogic() {
        emailText.setText(getIntent().getStringExtra("email"));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
