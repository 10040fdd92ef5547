/*
 * Shows one image full screen on a black background and closes on tap without an animation. The
 * image name comes from the "images" extra and is looked up as a file in the external cache
 * directory. If the file is there it is shown at once. Otherwise a background thread asks
 * OSSService to download it, and on success it posts the display of that same cache file back to
 * the UI thread.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydatro.ProductForGKHHConsignee.service.OSSService;

import java.io.File;

/**
 * 查看大图：extra "images" 为图片名，先取本地缓存，没有时从 OSS 下载；点击关闭
 */
public class SpaceImageDetailActivity extends Activity {

	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Any tap on the image ends the screen, and the (0, 0) transition removes the closing
		// animation.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, 0);
			}
		});
		setContentView(imageView);

		final String image = getIntent().getStringExtra("images");
		// A missing or empty extra leaves a black screen that can still be tapped to close.
		if (image == null || image.length() == 0) {
			return;
		}
		final File file = new File(getExternalCacheDir(), image);
		if (file.exists()) {
			show(file);
		} else {
			// The download call blocks, so it runs on its own thread instead of the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// If the download returns false, nothing is shown.
					if (OSSService.ossFileAsyncDownload(SpaceImageDetailActivity.this, image)) {
						// The ImageView may only be touched on the UI thread, so the display is
						// posted back to it.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								show(file);
							}
						});
					}
				}
			}).start();
		}
	}

	private void show(File file) {
		// The ImageLoader singleton must already be initialised, which DDe56Application.onCreate
		// does before any activity starts.
		ImageLoader.getInstance().displayImage("file://" + file.getPath(), imageView);
	}

}
