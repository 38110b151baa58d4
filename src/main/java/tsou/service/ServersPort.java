package tsou.service;

import norvilia.android.tsou.bean.AdvDataShare;

/**
 * Relative urls of the service calls, joined onto NetworkConstant.port_serve by Protocol.
 */
public class ServersPort {
	private static ServersPort mServersPort;

	public static ServersPort getInstance() {
		if (mServersPort == null) {
			mServersPort = new ServersPort();
		}
		return mServersPort;
	}

	/** 添加收藏 */
	public String Fav_Add(String infotype, String infoid) {
		return "Fav_Add?obj.uid=" + AdvDataShare.userId + "&obj.infotype=" + infotype
				+ "&obj.infoid=" + infoid;
	}
}
