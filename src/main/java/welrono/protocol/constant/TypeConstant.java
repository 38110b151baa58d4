package welrono.protocol.constant;

/**
 * All type and layout codes are Strings. They must be compared with equals(); comparing with ==
 * checks identity, not content.
 */
public class TypeConstant {

	/** menu类型 */
	public static String MENU = "menu";

	/** 图片类型 */
	public static String IMAGE = "image";

	/**信息类型*/
	public static String NEWS = "news";

	/**新闻论坛类型*/
	public static String BLOG = "blog";

	/**产品类型*/
	public static String PRODUCT = "product";

	/**文字*/
	public static String TXT = "txt";

	/**团购*/
	public static String GROUP = "group";

	/**企业*/
	public static String COMPANY = "company";

	/**首页 0是显示第一张图片，大标题，第二张图片，小标题 */
	public static String SHOW_TITLE_TWO_iMAGE = "0";

	/**首页 1 不显示第一张图片,大标题，第二张图片,小标题*/
	public static String NOT_TITLE_TWO_iMAGE = "1";

	/**首页 3是一张图片，文字+时间*/
	public static String NOT_TITLE_THREE_iMAGE = "3";

	/**首页图片显示 图文UI*/
	public static String DISPLAYUSAGE = "1000";
}
