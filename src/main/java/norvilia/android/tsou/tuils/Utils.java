package norvilia.android.tsou.tuils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import bralelix.android.tsou.activity.R;

public class Utils {
	/** The one wait dialog shown at a time */
	private static ProgressDialog waitDialog;

	public static boolean isConnect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Shows the wait dialog, replacing one still open. A screen inside a tab or pager shows it
	 * through its top-level activity, which owns the window.
	 */
	public static synchronized void onCreateDialog(Context context) {
		onfinishDialog();
		while (context instanceof Activity && ((Activity) context).getParent() != null) {
			context = ((Activity) context).getParent();
		}
		try {
			waitDialog = new ProgressDialog(context);
			waitDialog.setMessage("正在加载，请稍候…");
			waitDialog.show();
		} catch (RuntimeException e) {
			Log.e("Utils", "wait dialog not shown", e);
			waitDialog = null;
		}
	}

	/** Dismisses the wait dialog if one is open; Dialog.dismiss posts itself to the dialog's thread. */
	public static synchronized void onfinishDialog() {
		if (waitDialog != null) {
			try {
				waitDialog.dismiss();
			} catch (RuntimeException e) {
				Log.e("Utils", "wait dialog not dismissed", e);
			}
			waitDialog = null;
		}
	}

	/** 连不上服务器或超时: 关等待框, 并在主线程提示 */
	public static void onNetError(final Activity activity) {
		onfinishDialog();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ToastUtil.showUnConnectMessage(activity, R.string.waiting_no_net, Toast.LENGTH_SHORT);
			}
		});
	}
}
