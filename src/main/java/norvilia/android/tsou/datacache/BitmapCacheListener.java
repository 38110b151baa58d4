package norvilia.android.tsou.datacache;

import android.graphics.Bitmap;

/**
 * Told when a bitmap asked of DataCacheManager is ready; bitmap is null when none could be had.
 * It may be called on a background thread.
 */
public interface BitmapCacheListener {
	void onFinish(String key, Bitmap bitmap);
}
