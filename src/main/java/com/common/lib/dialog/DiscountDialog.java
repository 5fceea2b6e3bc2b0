package com.common.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.common.lib.util.ResourceUtil;
import com.common.lib.votshellimmpweb.OnlookersStarve;

/**
 * The discount offer shown before a purchase: a button opens the offer page, another closes.
 * The image URLs are not shown: no image is loaded.
 */
public class DiscountDialog extends Dialog {

    public DiscountDialog(final Context context, String bgImage, String logoImage, String closeImage, final String url) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayout(context, "discountdialog"));
        findViewById(ResourceUtil.getId(context, "tv_discount_go")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (!TextUtils.isEmpty(url)) {
                    new OnlookersStarve.WebPageLauncher().setContext(context).setUrl(url).start();
                }
            }
        });
        findViewById(ResourceUtil.getId(context, "tv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
