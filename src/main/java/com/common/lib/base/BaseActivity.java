/*
 * Gives the SDK's screens a shared skeleton. onCreate registers the screen with LogoutHelper and
 * then calls five abstract hooks in a fixed order, and onDestroy unregisters it. Subclasses look
 * up layouts and views by resource name through ResourceUtil instead of generated R ids.
 */
package com.common.lib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.common.lib.util.LogoutHelper;
import com.common.lib.util.ResourceUtil;

/**
 * Base of the SDK screens: layout and views by name, a fixed set-up order, and tracking in
 * LogoutHelper so a logout can close the screen.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any hook runs, so the screen is tracked even while it is still being
        // set up.
        LogoutHelper.getInstance().add(this);
        getExtraParams();
        // Order matters here: the layout must be set before findViewById can find its views, and
        // the views must exist before setListener attaches to them.
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }

    @Override
    protected void onDestroy() {
        // Undoes the add made in onCreate, before the framework's own teardown.
        LogoutHelper.getInstance().remove(this);
        super.onDestroy();
    }

    public void setContentView(String layoutName) {
        // The layout is resolved by its resource name, e.g. "bindsuccess", through
        // ResourceUtil.getLayout.
        setContentView(ResourceUtil.getLayout(this, layoutName));
    }

    public View findViewById(String idName) {
        return findViewById(ResourceUtil.getId(this, idName));
    }

    protected abstract void getExtraParams();

    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();
}
