/*
 * Application object that sets up process-wide state before any screen is created. It keeps a
 * static instance, builds the OSS client over the local bucket directory and initialises the image
 * loader. It tracks the foreground activity for ViewHelper's loading dialog, and starts the TCP
 * connection service.
 */
package com.sydatro.ProductForGKHHConsignee.config;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sydatro.ProductForGKHHConsignee.service.TCPConnectService;
import com.sydatro.utils.ViewHelper;

import java.io.File;

public class DDe56Application extends Application {

	private static DDe56Application mInstance;

	// OSS 客户端，存储桶目录取自 ServerConfig.OSS_DIR
	public OSS oss;

	// 当前在最前面的界面（加载框、异地登录提示用）
	private Activity topActivity;

	public static DDe56Application getmInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so the static getter returns this instance for the rest of onCreate and for
		// every later caller in the process.
		mInstance = this;

		oss = new OSSClient(new File(ServerConfig.OSS_DIR));

		// Must come before any screen calls ImageLoader.getInstance().displayImage.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// The latest created or resumed activity becomes the top one, so returning to an
				// older screen moves the reference back to it.
				topActivity = activity;
			}

			@Override
			public void onActivityResumed(Activity activity) {
				topActivity = activity;
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Drops the loading dialog if it belongs to the dying activity, so the static
				// dialog reference never outlives its window.
				ViewHelper.dismissDialog(activity);
				// Cleared only when the destroyed activity is still the top one, so the
				// destruction of a background screen keeps the current reference.
				if (topActivity == activity) {
					topActivity = null;
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});

		// 启动页自动登录的广播发给长连接服务，须先启动它
		startService(new Intent(this, TCPConnectService.class));
	}

	/**
	 * May return null when no activity is alive or the top one was just destroyed.
	 */
	public Activity getTopActivity() {
		return topActivity;
	}

}
