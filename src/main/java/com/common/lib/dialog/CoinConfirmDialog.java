/*
 * Builds a dialog from the "coindialog" layout, fills its title and content from a
 * CoinConfirmResult and closes when the close view is tapped. The public constructor reads the
 * confirm reply from SdkData. The protected one takes any reply of the same shape, so a subclass
 * can pass its own.
 */
package com.common.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.common.lib.bean.SdkData;
import com.common.lib.model.CoinConfirmResult;
import com.common.lib.util.ResourceUtil;

/**
 * Platform coin confirmation: shows the title and content the server sent.
 */
public class CoinConfirmDialog extends Dialog {

    public CoinConfirmDialog(Context context) {
        this(context, SdkData.getInstance().getCoinFirmPopBean());
    }

    /** Shows the text of the given reply. */
    protected CoinConfirmDialog(Context context, CoinConfirmResult result) {
        super(context);
        // Must come before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayout(context, "coindialog"));
        // Precondition: the layout holds tv_title, tv_content and tv_close. These lookups are used
        // without a null check.
        TextView titleView = (TextView) findViewById(ResourceUtil.getId(context, "tv_title"));
        TextView contentView = (TextView) findViewById(ResourceUtil.getId(context, "tv_content"));
        // With no reply, or a reply without data, both text views keep what the layout gives them
        // instead of failing.
        if (result != null && result.getData() != null) {
            titleView.setText(result.getData().getTitle());
            contentView.setText(result.getData().getContent());
        }
        findViewById(ResourceUtil.getId(context, "tv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
