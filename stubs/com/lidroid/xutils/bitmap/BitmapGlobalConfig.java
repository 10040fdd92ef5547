package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for xUtils 2's BitmapGlobalConfig: the settings shared by the BitmapUtils of one cache
 * path, here the memory cache of loaded pictures and its size in bytes.
 */
public class BitmapGlobalConfig {

	private static final Map<String, BitmapGlobalConfig> CONFIGS = new HashMap<String, BitmapGlobalConfig>();

	private LruCache<String, Bitmap> memoryCache;

	private BitmapGlobalConfig() {
		setMemoryCacheSize(4 * 1024 * 1024);
	}

	public static synchronized BitmapGlobalConfig getInstance(Context context,
			String diskCachePath) {
		BitmapGlobalConfig config = CONFIGS.get(diskCachePath);
		if (config == null) {
			config = new BitmapGlobalConfig();
			CONFIGS.put(diskCachePath, config);
		}
		return config;
	}

	public synchronized void setMemoryCacheSize(int memoryCacheSize) {
		memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public synchronized LruCache<String, Bitmap> getMemoryCache() {
		return memoryCache;
	}
}
