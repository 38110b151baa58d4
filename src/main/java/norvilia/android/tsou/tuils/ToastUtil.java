/*
 * Shows a short or long toast of a string resource; Utils.onNetError calls it when the network
 * fails.
 */
package norvilia.android.tsou.tuils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1) */
	public static void showUnConnectMessage(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}
}
