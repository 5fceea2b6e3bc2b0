package com.common.lib.util;

import android.content.Context;

import com.common.lib.widget.LoadingDialog;

/**
 * Closes the loading dialog after a failed request.
 */
public class LoadingHelper {

    public static void dismiss(Context context) {
        LoadingDialog.dismiss();
    }
}
