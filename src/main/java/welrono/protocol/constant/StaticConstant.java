/*
 * Mutable process-wide location and route state: the current GPS fix, which
 * GPS_Service.startNavigation reads as the route start, a custom end point, the city, and the
 * chosen route mode.
 */
package welrono.protocol.constant;

/**
 * 设置静态变量值
 * 
 */
public class StaticConstant {

	/** GPS定位的 */
	public static double latitude = 0;

	/** GPS定位 */
	public static double longitude = 0;
	
	/** 自定义定位的 */
	public static double endLatitude = 0;

	/** 自定义位 */
	public static double endLongitude = 0;
	
	/**
	 * Null until something assigns it.
	 */
	public static String city;
	
	/**驾车路线*/
	public static String SELF_DRIVING = "SELF_DRIVING";
	
	/**公交路线*/
	public static String TRANSIT = "TRANSIT";
	
	/**步行路线*/
	public static String WALK = "WALK";
	
	/**设置路径(公交路线,驾车路线,步行路线)之一*/
	public static String NAVIGATION_TYPE = SELF_DRIVING;
}
