package welrono.protocol.constant;

/***
 * 网络参数
 *
 */
public class EffectConstant {

	/** 是否收藏 */
	public static String Collection = "Collection";

	/** 关于我留言消息，评论 */
	public static String my_message_comment = "my_message_comment";

	/** 商城产品评论 */
	public static String my_goods_comment = "my_goods_comment";

	/** 商城论坛*/
	public static String my_forum_comment = "my_forum_comment";

	/** apk更新ID */
	public static boolean news = false;

	/** 密度 */
	public static int densityDpi = 240;

	/** 网路延迟时间 */
	public static int OVERTIME = 5000;

	/** 处理表格隐藏列 */
	public static Boolean HIDDENCOLUMNS = true;

	/** 动态循环接口参数 */
	public static Boolean ISALL = false;

	/** 首页控件*/
	public static Boolean onClickALL = false;

	/** 导航 */
	public static Boolean onClickTitle = false;

	/** 是否是固定数据 */
	public static Boolean FIXEDDATA = false;

	/** 首页图片在上文字在下 */
	public static Boolean ISHOMEIMAGEUPTEXT = true;

	/** 滚动图片的方向VERTICAL=VERTICAL HORIZONTAL=HORIZONTAL */
	public static String GALLERYDIRECTION = "";

	/** 定位(经度，纬度) */
	public static Boolean GPS = false;

	/** 实时定位 */
	public static Boolean GPS_CURRENT_POSITION = false;

	/** 是否只是显示传过来的内容并不实现查看的分享或其他功能 */
	public static Boolean LISTSHOW = false;

	/**
	 * 初始化用户操作用到的参数
	 */
	public static void initializeConstant() {
		// Only these five flags are reset. onClickTitle, ISHOMEIMAGEUPTEXT, GALLERYDIRECTION, GPS
		// and GPS_CURRENT_POSITION keep whatever was last assigned.
		HIDDENCOLUMNS = true;
		ISALL = false;
		FIXEDDATA = false;
		onClickALL = false;
		LISTSHOW = false;
	}
}
