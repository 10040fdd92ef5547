/*
 * Wraps the xUtils BitmapUtils in a lazily created shared instance bound to the application
 * context. The first call to getInstance constructs it, sets up the global config with the
 * external cache directory and a memory cache, and applies a default display config that fades
 * images in over 500 ms. Later calls return the same object.
 */
package com.sydatro.utils;

import android.content.Context;
import android.view.animation.AlphaAnimation;

import com.sydatro.ProductForGKHHConsignee.config.DDe56Application;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;

public class BitmapUtil extends BitmapUtils {

	/**
	 * Holds the shared instance; it stays null until the first getInstance call.
	 */
	private static BitmapUtil bitmapUtil = null;

	static BitmapGlobalConfig globalConfig = null;

	/**
	 * This static initializer runs getBitmapDisplayConfig while the field is still null, so the
	 * fade config is built when the class loads.
	 */
	static BitmapDisplayConfig bitmapDisplayConfig = BitmapUtil
			.getBitmapDisplayConfig();

	public static BitmapUtil getInstance() {
		if (bitmapUtil == null) {
			bitmapUtil = new BitmapUtil(DDe56Application.getmInstance());
			// The global config is set up before the default display config is applied to the new
			// instance.
			initBitmapGlobalConfig();
			bitmapUtil.configDefaultDisplayConfig(bitmapDisplayConfig);
		}

		return bitmapUtil;
	}

	public BitmapUtil(Context context) {
		this(context, null);
	}

	public BitmapUtil(Context context, String diskCachePath) {
		super(context, diskCachePath);
	}

	public static BitmapDisplayConfig getBitmapDisplayConfig() {
		if (bitmapDisplayConfig == null) {
			bitmapDisplayConfig = new BitmapDisplayConfig();
			AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
			animation.setDuration(500);
			bitmapDisplayConfig.setAnimation(animation);

		}
		return bitmapDisplayConfig;
	}

	/**
	 * The global config object is created only once, but the memory cache size is reset on every
	 * call.
	 */
	public static void initBitmapGlobalConfig() {
		if (globalConfig == null) {
			globalConfig = BitmapGlobalConfig.getInstance(
					DDe56Application.getmInstance(), DDe56Application
							.getmInstance().getExternalCacheDir()
							.getAbsolutePath());
		}
		// The cast applies before the division. For example, a 268435456-byte heap limit gives
		// 33554432 bytes, which is one eighth.
		int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		globalConfig.setMemoryCacheSize(memoryCacheSize);
	}

}
