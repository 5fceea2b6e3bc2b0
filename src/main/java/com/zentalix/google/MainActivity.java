/*
 * Starts the game once a server version is known: onCreate requests a "native" number over HTTP,
 * and a parsed reply posts a message to a main-thread handler, which calls checkPermission and so
 * initEgretNative. That method configures the Egret engine, picks the release page when
 * local_version is not above the server number and the dev page otherwise, makes the engine's root
 * layout the content view and lays a launch image over it until hideLoadingView removes it.
 * Lifecycle events are forwarded to the DorratiaHwOpenSDK singleton, and pause and resume also
 * reach the engine once it exists. Under memory pressure onTrimMemory reports free memory to the
 * game through GameSdkUtils.
 */
package com.zentalix.google;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dorratia.cdk.DorratiaHwOpenSDK;

import java.util.Random;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	private final String TAG = "MainActivity";

	private EgretNativeAndroid nativeAndroid;

	private ImageView launchView = null;
	private FrameLayout rootLayout = null;
	private FrameLayout.LayoutParams launchLayout;

	/**
	 * Only read in onRequestPermissionsResult, where a result with this code starts a new version
	 * request.
	 */
	private int sdcardPermissionCode = 10000; //sd卡申请权限CODE
	private int local_version = 5; //当前本地版本
	private int server_version;
	/**
	 * Code of the message posted after a server version is parsed; the handler callback and
	 * onDestroy both match on it.
	 */
	private int msgWhat = 0x001;
	private Handler handler;
	private Handler.Callback handlerCall;

	private int errorCount = 0;  //获取版本号错误次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Recorded before anything else so the delay logged in initEgretNative covers the whole
		// start-up, the version request included.
		ComConst.launcherTimer = System.currentTimeMillis(); //定义初始化启动时间

		super.onCreate(savedInstanceState); //父级
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.mainactivity);

		GameSdkUtils.init(this);
		handlerCall = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				// A version reply handled after onDestroy starts nothing.
				if (message.what == msgWhat && !isDestroyed()) {
					checkPermission();
					return true;
				}
				return false;
			}
		};
		// Bound to the main looper because the HTTP reply arrives on an OkHttp worker thread,
		// while initEgretNative creates and attaches views, which has to happen on the main
		// thread.
		handler = new Handler(Looper.getMainLooper(), handlerCall);
		requestServerVersion();
	}

	private void requestServerVersion() {

		// The random float makes every request URL different, for example ending in "?ran=0.4137".
		String url = "https://login.gamehost.example/ver/get?ran="+new Random().nextFloat();
		ResourceUtils.request(url, new ReqCallback() {
			@Override
			public void callback(String url, byte[] data) {
				if (data != null) {
					try {
						String str = new String(data, "UTF-8");
						JSONObject json = new JSONObject(str);
						server_version = json.getInt("native");
						// A parse failure or a missing "native" key lands in the catch below and
						// is retried like a failed request.
						handler.sendEmptyMessage(msgWhat);
					} catch (Exception ex) {
						ex.printStackTrace();
						callback(url, null);
					}
				} else {
					errorCount++;
					// Counts failed and malformed replies: failures 1 to 3 retry and the fourth
					// gives up, so at most four requests are made.
					if (errorCount <= 3)
						requestServerVersion();
					else
						Log.d(TAG, "请求版本号失败！");
				}
			}
		});
	}

	private void initEgretNative(int version) {
		// An engine made by an earlier call is reused, so a second call does not create another
		// one.
		if (nativeAndroid == null) {

			nativeAndroid = new EgretNativeAndroid(this);
		}

		// On failure the activity keeps the layout set in onCreate and no page is loaded.
		if (!this.nativeAndroid.checkGlEsVersion()) {
			Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
			return;
		}

		//设置缓存根目录
		UpdateProxy.initCacheUrl(this);

		// 设置是否显示 FPS
		this.nativeAndroid.config.showFPS = false;
		this.nativeAndroid.config.fpsLogTime = 30;
		this.nativeAndroid.config.disableNativeRender = false;
		this.nativeAndroid.config.clearCache = false;
		this.nativeAndroid.config.loadingTimeout = 20;
		this.nativeAndroid.config.immersiveMode = true;
		this.nativeAndroid.config.useCutout = false;
		// Read only after UpdateProxy.initCacheUrl, which can set ComConst.preloadUrl to the
		// external cache directory path ending in "/".
		this.nativeAndroid.config.preloadPath = ComConst.preloadUrl;

		String url;
		Boolean isDis = false;
		// Example: with local_version 5, a server value of 5 or 6 selects the release page, while
		// 4 selects the dev page.
		if (local_version <= version) {
			isDis = true;
			url = "https://cdn.gamehost.example/index_dis.html";  //发布包
		} else {
			url = "https://dev.gamehost.example/index_dev.html";	//测试包
		}

		// Registered before initialize; isDis tells the listeners whether the release page was
		// chosen.
		GameSdkUtils.nativeListenerEvent(nativeAndroid, isDis); //注册监听函数

		long duration = System.currentTimeMillis()-ComConst.launcherTimer;
		Log.d(TAG, "从开始到初始化index.html时间："+duration);

		if (!this.nativeAndroid.initialize(url)) {
			Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
			return;
		}

		// From here the engine's root layout replaces R.layout.mainactivity as the content view,
		// and the launch image goes on top of it.
		rootLayout = this.nativeAndroid.getRootFrameLayout();
		this.setContentView(rootLayout);

		launchView = new ImageView(this);
		Drawable draw = getResources().getDrawable(R.mipmap.game_back);
		launchView.setImageDrawable(draw);
		launchView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		launchLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		showLoadingView();
	}

	//内存不足时把当前可用内存发送给游戏
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Both levels fall through to the same code; every other level is ignored.
		switch (level) {
			case TRIM_MEMORY_RUNNING_MODERATE://手机正在运行的进程内存不足
			case TRIM_MEMORY_RUNNING_CRITICAL://进程仍在运行，但系统内存已非常低
				if (GameSdkUtils.htOpenSDK_Inited == false) {
					break;
                }
				// Nothing is sent before the SDK is ready, and once isSentMemory is set no later
				// trim sends again; the flag is set only after the message has gone out.
				if (GameSdkUtils.isSentMemory == true) { //只发送一次
					break;
				}
				ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
				activityManager.getMemoryInfo(mi);
				long availSize = mi.availMem;
				// The division is done in long arithmetic before the conversion, so this is whole
				// megabytes: 3,000,000,000 bytes gives 2861, sent as "2861.0M".
				double availMemory = availSize / (1024*1024);
				JSONObject memStatus = new JSONObject();

				try {
					memStatus.put("onLowMemory", level);
					memStatus.put("memSize", availSize);
					memStatus.put("availMen", availMemory+"M");
					GameSdkUtils.sendMemoryToGame(memStatus);
					GameSdkUtils.isSentMemory = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}


	//检测权限
	public void checkPermission() {
		// Asks for no permission; it only starts the engine with the parsed server version.
		initEgretNative(server_version);
	}
	/**
	 * Returns false at the first of the two storage permissions not granted, and true only when
	 * both are.
	 */
	public Boolean hasSdcardPermissions() {
		String[] permissions = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE
		};
		for (int i=0; i<permissions.length; i++) {
			int r = ContextCompat.checkSelfPermission(this, permissions[i]);
			if (r != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		DorratiaHwOpenSDK.getInstance().onRequestPermissionsResult(this,requestCode, permissions, grantResults);
		// errorCount is not reset, so after earlier failures the new request gets fewer retries; a
		// success posts the version message again and initEgretNative runs once more, reusing the
		// engine object.
		if (requestCode == sdcardPermissionCode) {
			requestServerVersion();
		}
	}

	public void showLoadingView() {
		runOnUiThread(new Runnable() {
			public void run() {
				// addView throws when the view already has a parent, so the parent check keeps
				// repeated calls from failing; calls before initEgretNative has set rootLayout do
				// nothing.
				if (rootLayout != null && launchView != null && launchView.getParent()==null) {
					rootLayout.addView(launchView, launchLayout);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		DorratiaHwOpenSDK.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DorratiaHwOpenSDK.getInstance().onRestart(this);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		DorratiaHwOpenSDK.getInstance().attachBaseContext(this,newBase);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The engine exists only after initEgretNative runs, so lifecycle calls that come before
		// the version reply skip it.
		if (this.nativeAndroid != null) {
			this.nativeAndroid.pause();
		}
		DorratiaHwOpenSDK.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		DorratiaHwOpenSDK.getInstance().onStop(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (this.nativeAndroid != null) {
			this.nativeAndroid.resume();
		}
		DorratiaHwOpenSDK.getInstance().onResume(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DorratiaHwOpenSDK.getInstance().onNewIntent(this, intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DorratiaHwOpenSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DorratiaHwOpenSDK.getInstance().onDestroy(this);
		if (handler != null) {
			// Drops a version reply that arrived but was not yet handled; one that arrives later is
			// ignored by handleCall, so the engine is never started on a destroyed activity.
			handler.removeMessages(msgWhat);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The SDK handles the back key; returning true consumes the key so the default back
			// handling does not run.
			DorratiaHwOpenSDK.getInstance().exit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	public void hideLoadingView() {
		// This check runs on the calling thread; it is repeated inside the runnable because the
		// view may already be removed by the time the UI thread runs it.
		if (launchView != null && launchView.getParent()!=null) {
			runOnUiThread(new Runnable() {
				//移除启动画面
				public void run() {
					try {
						if (launchView != null) {
							if (launchView.getParent()!=null) {
								((ViewGroup)launchView.getParent()).removeView(launchView);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public void exitGame() {
		runOnUiThread(new Runnable() {
			public void run() {
					// Posted through runOnUiThread, so callers on other threads can use it.
					finish();
			}
		});
	}

}
