package tsou.service;

import android.content.Context;

import com.baidu.mapapi.MapController;

public class BaiDuMap_Service {
	/** Zoom levels of the map; one level up halves the span shown */
	private static final int MIN_ZOOM = 3, MAX_ZOOM = 18;

	private Context mContext;

	private static BaiDuMap_Service mBaiDuMap_Service;

	/**
	 * Like GPS_Service, keeps the first caller's Context.
	 */
	public static BaiDuMap_Service getInstance(Context mContext) {
		if (mBaiDuMap_Service == null) {
			mBaiDuMap_Service = new BaiDuMap_Service(mContext);
		}
		return mBaiDuMap_Service;
	}

	public BaiDuMap_Service(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Sets the closest zoom whose screen width spans the given metres. At the closest level one
	 * pixel shows about one metre, so the screen spans its width in pixels.
	 */
	public void setMapZoom(MapController mc, double metres) {
		double span = mContext.getResources().getDisplayMetrics().widthPixels;
		int level = MAX_ZOOM;
		while (level > MIN_ZOOM && span < metres) {
			span *= 2;
			level--;
		}
		mc.setZoom(level);
	}
}
