/*
 * Puts a float ball, a button over the game activity, that opens AccountCenterView. Only one ball
 * exists at a time: show removes any earlier one first. The ball is added straight to the
 * activity's decor view, and hide takes it out again and forgets it.
 */
package com.common.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.lib.ui.AccountCenterView;
import com.dorratia.ninefuncdk.R;

/**
 * The float ball: a small button over the game activity that opens the account page.
 */
public class FloatView {
    /**
     * The one ball on screen, or null when none is shown; show and hide share it.
     */
    private static View floatView;

    public static void show(Context context) {
        // Anything but an activity has no window to lay the button on, so nothing is shown.
        if (!(context instanceof Activity)) {
            return;
        }
        // Removes any ball shown before, so calling show twice leaves one button.
        hide(context);
        final Activity activity = (Activity) context;
        // Gravity.START puts the ball at the middle of the left edge in a left-to-right layout.
        floatView = addButton(activity, R.string.float_account, R.drawable.button_bg, Gravity.START,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, AccountCenterView.class));
                    }
                });
    }

    /** A small labelled button laid over the activity, at the middle of the given side. */
    static TextView addButton(Activity activity, int text, int background, int side, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(activity.getResources().getColor(R.color.button_text));
        button.setBackgroundResource(background);
        // Ten density-independent pixels of padding on each side, e.g. 30 px at density 3.0.
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                side | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(button, params);
        // Returned so the caller can keep it and remove it later, as show does through floatView.
        return button;
    }

    public static void hide(Context context) {
        // A ball already taken out of its parent is only forgotten.
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }
}
