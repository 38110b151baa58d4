/*
 * Holds state shared across screens as public static fields that are read and written directly,
 * with no synchronization, so values last only as long as the process.
 */
package norvilia.android.tsou.bean;

import java.util.ArrayList;
import java.util.List;

import welrono.protocol.constant.TypeConstant;

/**
 * State the screens share.
 */
public class AdvDataShare {
	/** 登录用户id，""表示未登录 */
	public static String userId = "";

	/** 登录后要去的界面("finish"、"PersonalCenterActivity"、"MainCollectionActivity") */
	public static String TAG = "";

	/** 首页频道 */
	public static List<RadioButtonBean> channelBean = new ArrayList<RadioButtonBean>();

	/** 标题 */
	public static String title = "";

	/** 信息类型 */
	public static String infoType = "";

	/** 详细页的来源 */
	public static String contentSign = "";

	/** 帮助页id */
	public static int id = 0;

	/** 栏目id */
	public static int chid = 0;

	/** 地图上选中企业的id */
	public static String messageId = "";

	/** 地图搜索范围(公里)与关键字 */
	public static String km = "";
	/**
	 * Like the other string fields, it starts as an empty string, not null.
	 */
	public static String str = "";

	/** 分享内容 */
	public static String shareString = "";

	/** 首页显示方式 */
	public static String typeid = TypeConstant.SHOW_TITLE_TWO_iMAGE;
}
