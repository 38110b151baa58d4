/*
 * Each call of doTask makes one request through Protocol and turns the reply into exactly one
 * Handler message or, on an uncaught exception, none. The caller owns the wait dialog, except that
 * a connection failure also goes to Utils.onNetError.
 */
package bralelix.android.tsou.activity;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.tuils.Utils;

import welrono.protocol.Protocol;

/**
 * 取一页JSON列表: 有数据时发 DATA_OK(arg1 = 页码, obj = 列表), 空或"[]"时发 DATA_END; 连不上时关等待框, 提示并发 NET_ERROR
 */
class JsonListTask extends Task {
	public static final int DATA_OK = 1001;
	public static final int DATA_END = 1002;
	public static final int NET_ERROR = 1003;
	Activity context;
	String url;
	Type type;
	Handler handler;
	int page;

	/**
	 * page is not used in the request; it only comes back as arg1 so the handler can tell page 1
	 * from later pages.
	 */
	JsonListTask(Activity context, String url, Type type, Handler handler, int page) {
		super(TASK_PRIORITY_HEIGHT);
		this.context = context;
		this.url = url;
		this.type = type;
		this.handler = handler;
		this.page = page;
	}

	@Override
	protected void doTask() {
		try {
			String json = Protocol.getInstance(context).getJsonData(url);
			// Any other text, a JSON object included, goes to Gson with the caller's type; a parse
			// error escapes this method and no message is sent.
			if (!json.isEmpty() && !json.equals("[]")) {
				handler.obtainMessage(DATA_OK, page, 0, new Gson().fromJson(json, type)).sendToTarget();
			} else {
				handler.sendEmptyMessage(DATA_END);
			}
		} catch (HttpHostConnectException | ConnectTimeoutException e) {
			e.printStackTrace();
			Utils.onNetError(context);
			handler.sendEmptyMessage(NET_ERROR);
		}
	}
}
