package com.lidroid.xutils.bitmap;

import android.view.animation.Animation;

/**
 * Stand-in for xUtils 2's BitmapDisplayConfig: how BitmapUtils shows a loaded picture, here the
 * animation started on the view.
 */
public class BitmapDisplayConfig {

	private Animation animation;

	public Animation getAnimation() {
		return animation;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}
}
