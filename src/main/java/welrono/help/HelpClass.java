/*
 * Location helpers: a haversine distance in kilometres between two latitude/longitude pairs, and a
 * GPS hookup that writes each fix into the shared StaticConstant.latitude and longitude. The
 * hookup stores the last known fix first, then the updates it asks for with a 10 s and 10 m
 * minimum.
 */
package welrono.help;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import welrono.protocol.constant.StaticConstant;

public class HelpClass {
	/** Mean Earth radius, km */
	private static final double EARTH_RADIUS = 6371;

	/** Great-circle distance in km (haversine) */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// Example: points one degree of latitude apart give a ≈ 7.6e-5, so the result is 2 × 6371
		// × asin(0.00873) ≈ 111.2 km. Math.min keeps rounding from pushing the asin argument past
		// 1.
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/**
	 * Keeps StaticConstant.latitude/longitude at the GPS fix: the last known one at once, then
	 * each update.
	 */
	public static void setGps(Activity activity) {
		LocationManager manager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			saveLocation(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10,
					new LocationListener() {
						@Override
						public void onLocationChanged(Location location) {
							saveLocation(location);
						}
					});
		} catch (RuntimeException e) {
			// no GPS provider, or no location permission
			Log.e("HelpClass", "GPS not available", e);
		}
	}

	private static void saveLocation(Location location) {
		// A null fix, which getLastKnownLocation gives when none is cached, leaves the old
		// coordinates in place.
		if (location != null) {
			StaticConstant.latitude = location.getLatitude();
			StaticConstant.longitude = location.getLongitude();
		}
	}
}
