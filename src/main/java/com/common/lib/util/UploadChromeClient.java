/*
 * WebChromeClient for the SDK web page. It moves the progress bar, shows the page title and
 * answers file upload fields with a system chooser. Only one chooser callback is kept at a time.
 * The host activity must pass its onActivityResult through handleActivityResult, so the picked
 * file, or null on cancel, reaches the page.
 */
package com.common.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Web page chrome: load progress, page title, and the file chooser for upload fields.
 */
public class UploadChromeClient extends WebChromeClient {
    /**
     * Request code for the chooser; handleActivityResult ignores results with any other code.
     */
    public static final int REQUEST_FILE_CHOOSER = 10086;

    private final Activity activity;
    private final ProgressBar progressBar;
    private final TextView titleView;
    /**
     * The page's pending upload callback, set by onShowFileChooser and cleared once answered.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public UploadChromeClient(Activity activity, ProgressBar progressBar, TextView titleView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // The bar shows while loading and hides at 100.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (filePathCallback != null) {
            // An earlier callback still waiting gets null, meaning cancelled, so it is answered
            // before being replaced.
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // The page's FileChooserParams are not used; any openable file type is offered.
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
        // Returning true tells the WebView that this client will answer the callback.
        return true;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        Uri[] result = null;
        // Cancel, or a result with no data, gives null; at most one Uri is passed back.
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            result = new Uri[]{intent.getData()};
        }
        filePathCallback.onReceiveValue(result);
        // Cleared so a later result cannot answer the same callback twice.
        filePathCallback = null;
    }
}
