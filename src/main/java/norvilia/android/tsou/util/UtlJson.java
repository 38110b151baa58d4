package norvilia.android.tsou.util;

import android.content.Context;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import welrono.protocol.Protocol;

public class UtlJson {
	/**
	 * The result code of an add call: "1" done, "-1" a repeat, "0" refused. A server that can't
	 * be reached, or gives no answer, counts as "0".
	 */
	public static String getMsgNum(Context context, String url) {
		try {
			String code = Protocol.getInstance(context).getJsonData(url);
			return code.isEmpty() ? "0" : code;
		} catch (HttpHostConnectException e) {
			return "0";
		} catch (ConnectTimeoutException e) {
			return "0";
		}
	}
}
