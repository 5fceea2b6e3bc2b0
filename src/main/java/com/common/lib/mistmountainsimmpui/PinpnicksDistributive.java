/*
 * Fills the "bindsuccess" layout with the string passed in the starting intent under the key
 * "email". The screen finishes when the close view is tapped.
 */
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
    protected void getExtraParams() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView("bindsuccess");
    }

    @Override
    protected void findViewById() {
        // These are BaseActivity's name-based lookups, so the ids must exist in the "bindsuccess"
        // layout.
        emailText = (TextView) findViewById("tv_bound_email");
        closeButton = findViewById("tv_close");
    }

    @Override
    protected void setListener() {
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // If the extra is missing, getStringExtra gives null, which TextView shows as empty text.
        emailText.setText(getIntent().getStringExtra("email"));
    }

    @Override
    public void onClick(View v) {
        // Only the close view has this listener, so any click that reaches here closes the screen.
        finish();
    }
}
