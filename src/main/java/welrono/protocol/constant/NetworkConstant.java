/*
 * Fixed server endpoints: absolute URLs for phone registration, weather, images, the service base
 * and an APK download, plus relative request names ending in '?' so query parameters can follow
 * directly.
 */
package welrono.protocol.constant;

/**
 * ForumCommentsList and NewsDis_Add hold the same request name. The file name at the end of
 * DownloadGoogle_ZH_URL equals ObjectConstant.Google_ZH_APK_NAME.
 */
public class NetworkConstant {
	/** 电话请求 */
	public static final String TELURL = "http://appserver.example/IMEI/saveImei?imei=";

	/** 官网 */
	public static final String weibo = "http://www.maker.example";

	/** 信息评论列表 */
	public static final String MessageCommentsList = "NewsDis_Local?";

	/** 论坛评论列表 */
	public static final String ForumCommentsList = "BlogRe_Local?";

	/** 产品评论列表 */
	public static final String GoodsCommentsList = "ProDis_Local?";

	/** 信息论坛评论 */
	public static final String NewsDis_Add = "BlogRe_Local?";

	/** 密码设置 */
	public static final String PasswordSettings = "User_Pass?";

	/**
	 * * 下载apk请求
	 */
	public static final String DownloadGoogle_ZH_URL = "http://download.example/upload/news/editor/file/20120425/20120425170147_56585.apk";

	/**
	 * 扫码，说出！搜索产品
	 */
	
	public static final String shuaima_grabble = "http://shop.example/goods_goodsListUI?searchWord=";

	/** weather网络 */
	public final static String urlWeather = "http://appserver.example/Weather/?str=";

	/** iamge网路前缀 */
	public final static String url_image = "http://appserver.example/MobiSoftManage/upload/";

	/** port服务接口 */
	public final static String port_serve = "http://appserver.example/MobiSoft/";

}
