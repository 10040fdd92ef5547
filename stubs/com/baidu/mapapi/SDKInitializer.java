package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer: keeps the application context the map classes
 * load their resources from.
 */
public class SDKInitializer {

	private static Context context;

	public static void initialize(Context applicationContext) {
		context = applicationContext.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
