/*
 * Short toasts through a lazily created singleton that keeps the first Context it receives. The
 * overloads show a string resource, a literal string, or, with no argument, the fixed no-network
 * message.
 */
package tsou.service;

import android.content.Context;
import android.widget.Toast;

import bralelix.android.tsou.activity.R;

/**
 * Toast提示
 */
public class ToastShow {

	private Context mContext;

	private static ToastShow mToastShow;

	public static ToastShow getInstance(Context mContext) {
		if (mToastShow == null) {
			mToastShow = new ToastShow(mContext);
		}

		return mToastShow;
	}

	public ToastShow(Context mContext) {
		super();
		this.mContext = mContext;
	}
	public void show(int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}
	public void show(String string) {
		Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
	}

	public void show() {
		Toast toast = Toast.makeText(mContext, R.string.waiting_no_net,
				Toast.LENGTH_SHORT);
		toast.show();
	}
	
	
}
