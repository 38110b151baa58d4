/*
 * Map helpers shared through a lazily created singleton. startNavigation sends a route request,
 * from the GPS fix stored in StaticConstant to a given destination, to an external maps activity,
 * and offers a download dialog if that launch throws. midpointHePoints sets the zoom from the
 * distance between two points through BaiDuMap_Service, then centres the map on their midpoint via
 * staticFixing.
 */
package tsou.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;

import bralelix.android.tsou.activity.R;
import bralelix.android.tsou.activity.UpdateNorviliaApk;

import norvilia.android.tsou.tuils.Utils;

import welrono.help.HelpClass;
import welrono.protocol.constant.StaticConstant;

public class GPS_Service {

	private Context mContext;

	private static GPS_Service mGPS_Service;

	/**
	 * The first caller's Context is kept for the life of the process; later arguments are ignored.
	 */
	public static GPS_Service getInstance(Context mContext) {
		if (mGPS_Service == null) {
			mGPS_Service = new GPS_Service(mContext);
		}

		return mGPS_Service;
	}

	public GPS_Service(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * 导航，未安装Google地图时提示下载
	 */
	public void startNavigation(double lat, double lng) {
		try {
			Intent intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d&saddr="
							+ StaticConstant.latitude
							+ ","+ StaticConstant.longitude
							+ "&daddr=" +lat+ "," + lng
							+ "&hl=zh"));
			// Pinning the class name makes startActivity throw when that app is absent, which
			// routes control into the download prompt below.
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			mContext.startActivity(intent);
		} catch (Exception e) {
			AlertDialog.Builder b = new AlertDialog.Builder(mContext)
					.setTitle("下载提示").setMessage("是否下载Google纵横");

			b.setPositiveButton(mContext.getString(R.string.yes),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

							Utils.onCreateDialog(mContext);

							new UpdateNorviliaApk(mContext, false)
									.downAppFile1();
						}
					}).setNeutralButton(mContext.getString(R.string.no),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

							dialog.cancel();
						}
					}).show();
		}
	}

	/**
	 * 求两点中点
	 */
	public void midpointHePoints(MapView mMapView, MapController mc,
			double endLatitude, double endLongitude, double vLatitude,
			double vLongitude) {

		double c = HelpClass.distance(endLatitude, endLongitude, vLatitude,
				vLongitude) * 1000;

		BaiDuMap_Service.getInstance(mContext).setMapZoom(mc, c);

		// A plain average of coordinates, not a great-circle midpoint; latitudes 30.0 and 32.0
		// give 31.0.
		double lat = (endLatitude + vLatitude) / 2;// 纬度

		double lon = (endLongitude + vLongitude) / 2;// 经度

		GPS_Service.getInstance(mContext).staticFixing(mMapView, lat, lon);
	}

	/**
	 * GPS地图定位
	 */
	public void staticFixing(MapView mMapView, double latitude, double longitude) {
		// GeoPoint takes integer microdegrees: 31.1234567 becomes 31123456, since the cast
		// truncates toward zero and drops anything below one microdegree.
		GeoPoint TCposition = new GeoPoint((int) (latitude * 1e6),
				(int) (longitude * 1e6));

		mMapView.getController().animateTo(TCposition);
	}
}
