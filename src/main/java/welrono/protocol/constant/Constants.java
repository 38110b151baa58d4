/*
 * A compile-time constant, so callers inline it and must be recompiled when it changes.
 */
package welrono.protocol.constant;

public class Constants {
	/** 首页每页频道数 */
	public static final int PAGECOUNT = 8;
}
