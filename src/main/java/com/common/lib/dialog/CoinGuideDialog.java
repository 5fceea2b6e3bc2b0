package com.common.lib.dialog;

import android.content.Context;

import com.common.lib.bean.SdkData;

/**
 * Platform coin guide: shows the title and content the server sent.
 */
public class CoinGuideDialog extends CoinConfirmDialog {

    public CoinGuideDialog(Context context) {
        super(context, SdkData.getInstance().getGuideBean());
    }
}
