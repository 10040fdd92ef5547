package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for xUtils 2's BitmapUtils: shows a picture from a file path at once, or from an http
 * URL fetched on a background thread and set on the main thread; loaded pictures are kept in the
 * memory cache of the BitmapGlobalConfig of the same cache path.
 */
public class BitmapUtils {

	private final BitmapGlobalConfig globalConfig;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();

	/**
	 * diskCachePath here only selects the shared memory cache and nothing goes to disk, unlike
	 * xUtils, which keeps its disk cache there.
	 */
	public BitmapUtils(Context context, String diskCachePath) {
		globalConfig = BitmapGlobalConfig.getInstance(context, diskCachePath);
	}

	public BitmapUtils configDefaultDisplayConfig(BitmapDisplayConfig displayConfig) {
		defaultDisplayConfig = displayConfig;
		return this;
	}

	public void display(final ImageView imageView, final String uri) {
		Bitmap cached = globalConfig.getMemoryCache().get(uri);
		if (cached != null) {
			show(imageView, cached);
		} else if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			Bitmap bitmap = BitmapFactory.decodeFile(uri);
			if (bitmap != null) {
				globalConfig.getMemoryCache().put(uri, bitmap);
				show(imageView, bitmap);
			}
		} else {
			// Each http load runs on its own new thread here, where xUtils queues loads on a
			// thread pool.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = download(uri);
					if (bitmap != null) {
						globalConfig.getMemoryCache().put(uri, bitmap);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								show(imageView, bitmap);
							}
						});
					}
				}
			}).start();
		}
	}

	private static Bitmap download(String uri) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri)
					.openConnection();
			try {
				InputStream in = connection.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void show(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		Animation animation = defaultDisplayConfig.getAnimation();
		if (animation != null) {
			imageView.startAnimation(animation);
		}
	}
}
