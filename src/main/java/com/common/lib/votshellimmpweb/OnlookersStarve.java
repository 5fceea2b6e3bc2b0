/*
 * Shows a web page inside a full-screen activity. Callers build the launch Intent with
 * WebPageLauncher. onCreate inflates the layout, binds the views, fills the title bar, then
 * configures the WebView and loads the URL extra. Page scripts call back into the activity through
 * a bridge named "android" (sdkBack, sdkChangePsd). The hardware back key and the top-bar left
 * button both step through WebView history before closing. When a fixed support page finishes
 * loading, camera and storage permissions are requested, and their results are checked in
 * onRequestPermissionsResult. Activity results are passed on to the UploadChromeClient.
 */
package com.common.lib.votshellimmpweb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.common.lib.util.Logger;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.UploadChromeClient;
import com.common.lib.bean.SdkData;
import com.common.lib.strappingoddpwidget.StruggledPaced;
import com.common.lib.widget.LoadingDialog;
import com.dorratia.ninefuncdk.R;

import java.util.ArrayList;
import java.util.List;

public class OnlookersStarve extends Activity {

    TextView titleView;
    TextView rightTitleView;
    WebView webView;
    ProgressBar progressBar;
    private UploadChromeClient chromeClient;
    private StruggledPaced topBar;

    /**
     * Builder that packs the launch parameters into Intent extras, which the activity reads back
     * through getIntent. The two flags are always sent, with their field values (true and false by
     * default).
     */
    public static class WebPageLauncher {

        private Context context;

        private String url;


        private boolean finishOnExit = true;

        private boolean switchAccount = false;


        public WebPageLauncher() {
        }


        /**
         * Setters return the builder itself so calls can be chained, for example new
         * WebPageLauncher().setContext(ctx).setUrl(u).start().
         */
        public WebPageLauncher setContext(Context context) {
            this.context = context;
            return WebPageLauncher.this;
        }

        public WebPageLauncher setUrl(String url) {
            this.url = url;
            return WebPageLauncher.this;
        }


        /**
         * A null context, or a url that is null or empty, throws IllegalArgumentException before
         * any Intent is built.
         */
        public void start() {
            if (context == null || TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("context and url do not be null");
            }
            Intent intent = new Intent(context, OnlookersStarve.class);
            intent.putExtra("extra_url", url);
            intent.putExtra("is_finish", finishOnExit);
            intent.putExtra("is_switch_account", switchAccount);
            context.startActivity(intent);
        }
    }

    /**
     * Returns the url extra written by WebPageLauncher.start, or null if the activity was started
     * without it.
     */
    private String getUrl() {
        return getIntent().getStringExtra("extra_url");
    }

    /**
     * WebPageLauncher never puts "extra_title", so a title here can only come from Intents built
     * elsewhere.
     */
    private String getTitleExtra() {
        return getIntent().getStringExtra("extra_title");
    }


    /**
     * View ids are resolved by name through ResourceUtil. All of these fields must be set before
     * initTitleBar and configureWebView use them.
     */
    private void initViews() {
        topBar =  findViewById(ResourceUtil.getId(this, "topbar"));
        progressBar = findViewById(ResourceUtil.getId(this, "progress_bar"));
        webView = findViewById(ResourceUtil.getId(this, "web_view"));
        titleView = findViewById(ResourceUtil.getId(this, "tcTopBarTitle"));
        rightTitleView = findViewById(ResourceUtil.getId(this, "tvRightTitle"));
        // Goes back one page if the WebView has history, and closes the activity only when there
        // is nothing to go back to.
        topBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // chromeClient gets the progress bar and title view so it can update them. It must exist
        // before initWebClients installs it on the WebView.
        chromeClient = new UploadChromeClient(OnlookersStarve.this, progressBar, titleView);
    }

    private void initWebClients() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.log("WEBURL--->",url);

                // The native top bar is hidden as soon as any page finishes, leaving the page's
                // own UI on screen.
                topBar.setVisibility(View.GONE);
                // The check is a substring match, so the support page with extra query parameters
                // still triggers the permission request.
                if (url.contains("https://m.webhelp.example/support/func/?do=ask&platform=sdk")) {
                    requestCameraPermissions();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });



        webView.setWebChromeClient(chromeClient);
    }

    protected void configureWebView(Bundle savedInstanceState) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Caching is turned off in two ways, so every load comes from the network.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        initWebClients();
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        // setMixedContentMode exists only from Lollipop on. Compatibility mode lets an HTTPS page
        // load some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Exposes this activity's @JavascriptInterface methods to page scripts as window.android,
        // for example android.sdkBack("").
        webView.addJavascriptInterface(this,"android");
        webView.getSettings().setUserAgentString(
                "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko)"+
                "Chrome/70.0.3538.77 Mobile Safari/537.36");
        // The URL is loaded last, after the clients and the bridge are installed, so the first
        // page already gets their callbacks.
        webView.loadUrl(getUrl());



    }

    /**
     * 设置标题栏
     */
    protected void initTitleBar() {
        // The title is replaced only when the extra is non-empty; otherwise the layout's text
        // stays.
        if (!TextUtils.isEmpty(getTitleExtra())) {
            titleView.setText(getTitleExtra());
        }
        // The right-hand label stays in its layout state unless a non-empty "rightText" extra is
        // present.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("rightText"))){
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText(getIntent().getStringExtra("rightText"));
        }
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Passed to chromeClient before super, so the result of an activity it started reaches it.
        chromeClient.handleActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(this, "cowardexhausted"));
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        initTitleBar();
        // Order matters here: configureWebView needs the views from initViews and the chromeClient
        // created there.
        configureWebView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check because webView is only assigned in initViews.
        if (webView != null) {
            webView.destroy();
        }
        LoadingDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the top bar's left button. Returning true consumes the key, so the activity is
        // not finished while history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void requestCameraPermissions() {
        // Runtime permission requests exist only from API 23 on. Below that, the code does not
        // ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[2];
            permissions[0] = Manifest.permission.CAMERA;
            permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
            boolean hasRequestPermission = ContextCompat.checkSelfPermission(OnlookersStarve.this,
                    permissions[0]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(OnlookersStarve.this,
                    permissions[1]) == PackageManager.PERMISSION_GRANTED;
            // Asks for both permissions if either one is missing. Request code 103 is matched in
            // onRequestPermissionsResult.
            if (!hasRequestPermission) {
                requestPermissions(permissions, 103);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array means the request was interrupted, so nothing is checked in
        // that case.
        if (requestCode == 103 && grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                String permission = permissions[i];
                boolean granted = grantResult == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    deniedPermissions.add(permission);
                }
            }
            // One toast is shown whether one permission or both were denied.
            if (!deniedPermissions.isEmpty()) {
                Toast.makeText(OnlookersStarve.this, R.string.please_open_limits, Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     *  h5界面返回
     */
    @JavascriptInterface
    public void sdkBack(String result) {
        Logger.log("sdkBack--->","sdkBack");
        finish();
    }

    /**
     *  h5界面修改密码，通知切换账号并关闭页面
     */
    @JavascriptInterface
    public void sdkChangePsd(String result) {
        Logger.log("sdkChangePsd--->",result);
        // Bridge methods run off the UI thread, so the listener, the toast and finish are all
        // posted to the UI thread. The listener is notified before the page closes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(SdkData.getInstance().getFloatAccountChangeListener()!=null){
                    SdkData.getInstance().getFloatAccountChangeListener().onsuccess();
                }
                Toast.makeText(OnlookersStarve.this, R.string.please_relogin, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }


}
