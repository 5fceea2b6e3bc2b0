package com.common.lib.ui;

import android.content.Context;

import com.common.lib.bean.SdkData;
import com.common.lib.votshellimmpweb.OnlookersStarve;

/**
 * Opens the server's notice page in the SDK web page.
 */
public class NoticeView {

    public static void show(Context context) {
        new OnlookersStarve.WebPageLauncher()
                .setContext(context)
                .setUrl(SdkData.getInstance().getUrlData().getNoticeUrl())
                .start();
    }
}
