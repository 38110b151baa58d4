package welrono.protocol.constant;

/** 本地固定数据 */
public class ObjectConstant {

	/** AppID */
	public static final String CID = "30";

	/** AppPackName */
	public static final String AppPackName = "bralelix.android.tsou.activity";

	/** 不同APP不同前缀 */
	private final static String name = "bralelix";

	/** 数据库名 */
	public static final String DB_NAME = "BRALELIX";

	/** 横向 */
	public static final String HORIZONTAL = "HORIZONTAL";

	/** 纵向 */
	public static final String VERTICAL = "VERTICAL";

	/** 垂直或横向 */
	public static final String PAGETYPE = "HORIZONTAL";

	/** 是否连接网络 true = 在线 false = 离线 */
	public static final boolean NETWORK_LINKS = false;

	/**
	 * * 下载apk文件命名
	 */
	public static final String Google_ZH_APK_NAME = "20120425170147_56585.apk";

	/** 广告 */
	public static String ADVERTISING_DATA = name + "_"
			+ "advertisingdata";

	/** 首页Gallery缓存 */
	public static String CHANNEL_DATA = name + "_" + "channeldata";

}
