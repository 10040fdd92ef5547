package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: draws nothing, keeps the status it is set to and the
 * overlays it is given.
 */
public class BaiduMap {

	private MapStatus mapStatus;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public List<OverlayOptions> getOverlays() {
		return overlays;
	}
}
