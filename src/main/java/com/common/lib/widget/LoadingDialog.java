/*
 * Keeps one modal loading dialog at a time in static fields that all callers share. show closes
 * any earlier dialog and builds a spinner with a loading text. setStatus or showStatus then swaps
 * the spinner for a success or failure text and closes the dialog on the main thread. dismiss
 * clears every field, so later calls find no dialog.
 */
package com.common.lib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorratia.ninefuncdk.R;

/**
 * The SDK's one loading dialog: a spinner while a request runs, then a short success (2) or
 * failure (3) state.
 */
public class LoadingDialog {
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILURE = 3;
    /**
     * How long setStatus leaves the state text up before closing, in milliseconds.
     */
    private static final long STATUS_SHOW_MS = 800;

    private static Dialog dialog;
    private static ProgressBar progressBar;
    private static TextView messageView;
    /**
     * Main-looper handler, so the closing step runs on the UI thread whatever thread asked for it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnDismissListener {
        void dismiss();
    }

    public static void show(Context context) {
        // A finishing Activity can't host a new dialog, so nothing is shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Closes any dialog left from an earlier call, so only one exists.
        dismiss();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at density 2.0 this gives 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setText(R.string.loading);
        content.addView(progressBar);
        content.addView(messageView);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.show();
    }

    /** Shows the success or failure state, then closes the dialog shortly after. */
    public static void setStatus(int status) {
        // Remembers which dialog got this state. If show replaces it within the 800 ms, the
        // delayed task sees a different dialog and leaves the new one open.
        final Dialog shown = dialog;
        if (shown == null) {
            return;
        }
        showState(status);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog == shown) {
                    dismiss();
                }
            }
        }, STATUS_SHOW_MS);
    }

    /** Shows the state, then closes the dialog and calls the listener on the main thread. */
    public static void showStatus(int status, final OnDismissListener listener) {
        if (dialog != null) {
            showState(status);
        }
        // Unlike setStatus, there is no delay and no identity check. Whatever dialog is current
        // when the task runs is closed, and then the listener is called, even when no dialog was
        // shown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        progressBar = null;
        messageView = null;
    }

    private static void showState(int status) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (messageView != null) {
            // Any status other than 2, not only 3, shows the failure text.
            messageView.setText(status == STATUS_SUCCESS ? R.string.loading_success : R.string.loading_failure);
        }
    }
}
