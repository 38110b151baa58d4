package norvilia.android.tsou.datacache;

/**
 * Told, on a background thread, what DataCacheManager.getCacheString found under name; content is
 * null when nothing was saved.
 */
public interface StringCacheListener {
	void onFinish(String name, String content);
}
