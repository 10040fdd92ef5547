package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map status; a null target
 * keeps the current centre.
 */
public class MapStatusUpdate {

	final LatLng target;
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus current) {
		LatLng newTarget = target;
		if (newTarget == null && current != null) {
			newTarget = current.target;
		}
		return new MapStatus(newTarget, zoom);
	}
}
