/*
 * Shows a single gift-bag button over an Activity and counts its showings in the stored "giftcode"
 * preference. The shared instance keeps the button view. A tap on the button, or a call to hide,
 * removes the view and clears the field so that a later show can add it again.
 */
package com.common.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.util.SpUtil;
import com.dorratia.ninefuncdk.R;

/**
 * The gift bag float shown over the game; each showing counts the "giftcode" preference up.
 */
public class GiftBagFloat {
    private static GiftBagFloat instance;
    private View giftView;

    public static synchronized GiftBagFloat getInstance() {
        if (instance == null) {
            instance = new GiftBagFloat();
        }
        return instance;
    }

    public void show(Context context) {
        // FloatView needs an Activity to attach to, and a second show while the button is up does
        // nothing.
        if (!(context instanceof Activity) || giftView != null) {
            return;
        }
        final Activity activity = (Activity) context;
        giftView = FloatView.addButton(activity, R.string.gift_bag, R.drawable.gift_bg, Gravity.END,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide(activity);
                    }
                });
        // An unset count reads as 0, so the first showing stores 1.
        Integer count = (Integer) SpUtil.get(activity, "giftcode", 0);
        SpUtil.put(activity, "giftcode", count + 1);
    }

    public void hide(Context context) {
        if (giftView != null && giftView.getParent() != null) {
            ((ViewGroup) giftView.getParent()).removeView(giftView);
        }
        // Cleared even when the view had no parent, so the next show can run.
        giftView = null;
    }
}
