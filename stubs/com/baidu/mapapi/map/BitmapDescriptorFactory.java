package com.baidu.mapapi.map;

import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

/**
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory: marker pictures decoded from drawable
 * resources of the context given to SDKInitializer.
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(BitmapFactory.decodeResource(SDKInitializer
				.getContext().getResources(), resourceId));
	}
}
