// Stand-in of the Baidu map SDK (a map renderer, not rebuilt here): keeps the centre and zoom
// level it is given so a run can read them; nothing is drawn.
package com.baidu.mapapi;

public class MapController {
	private GeoPoint center;
	private int zoomLevel = 12;

	MapController() {
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void setZoom(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}
}
