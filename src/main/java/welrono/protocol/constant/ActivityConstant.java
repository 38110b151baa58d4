/*
 * A single static, mutable field shared across screens; AppTest resets it to empty.
 */
package welrono.protocol.constant;

public class ActivityConstant {
	/** 当前"我的评论"类型(EffectConstant.my_*_comment)，""表示无 */
	public static String ActivityEffect = "";
}
