/*
 * Two-level in-memory bitmap cache, backed by PNG files on the SD card and by records kept through
 * DatabaseManager. init must run before getInstance, which otherwise returns null. getBitmap
 * checks the LRU hard map, then the soft-reference map, and on a miss submits a BitmapGetTask
 * carrying the listener. saveBitmap always fills memory, then either writes a new file and record
 * or only refreshes the record's use time. String cache files are written directly, and reading
 * them is scheduled as a CacheStringGetTask.
 */
package norvilia.android.tsou.datacache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import norvilia.android.tsou.database.DatabaseManager;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;

public class DataCacheManager {
	public static DataCacheManager INSTANCE;

	private static final String TAG = "package bralelix.android.tsou.activity";

	/**
	 * The hard map holds at most 100 bitmaps before moving its least recently used entry into the
	 * soft cache.
	 */
	private static final int HARD_CACHE_CAPACITY = 100;

	private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 100;

	/**
	 * Treated as a megabyte threshold: isNeedCleanCache compares it with free space, and
	 * CleanCacheTask compares the shortfall with sizes from getFileSizeForMB.
	 */
	public static int MIN_SDCARD_CACHE_SPACE = 100;

	public static int MAX_BITMAP_CACHE_COUNT = 200;

	public TaskManager taskManager;

	private DatabaseManager databaseManager;

	/**
	 * Static, so soft entries are shared by every instance across init calls; lookups still lock
	 * on it.
	 */
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			50);

	/**
	 * The true third argument gives access order, so each get moves an entry to the end and eldest
	 * is the least recently used. The map is not thread-safe, hence every access locks on it.
	 */
	private final HashMap<String, Bitmap> mHardBitmapCache = new LinkedHashMap<String, Bitmap>(50, 0.75f, true) {
		// Entries evicted from the hard cache are kept in the soft cache
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			// Putting the 101st entry moves the eldest one into the soft cache before it is
			// dropped here.
			if (size() > HARD_CACHE_CAPACITY) {
				mSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			} else{
				return false;
			}
		}
	};

	private Context context;

	public static void init(Context context) {
		INSTANCE = new DataCacheManager(context);
	}

	private DataCacheManager(Context context) {
		this.context = context;
		taskManager = TaskManager.getInstance();
		databaseManager = DatabaseManager.getInstance(context);
	}

	public static DataCacheManager getInstance() {
		return INSTANCE;
	}

	public void getBitmap(String md5, BitmapCacheListener listener) {
		Log.e(TAG, "getBitmap md5 = " + md5 );
		// A null md5 reports null at once. A hit calls the listener synchronously on the caller's
		// thread.
		if (md5 != null) {
			Bitmap bitmap = getBitmapFromCache(md5);
			if (bitmap == null) {
				Log.e(TAG, "getBitmap md5 = " + md5 + " get from local or server");
				BitmapGetTask bitmapGetTask = new BitmapGetTask(context, Task.TASK_PRIORITY_NORMAL, md5, listener);
				taskManager.submit(bitmapGetTask);

			} else {
					Log.e(TAG, "getBitmap md5 = " + md5 + " get from cache "+" RowBytes = "+bitmap.getRowBytes());
				listener.onFinish(md5, bitmap);
			}
		} else {
			listener.onFinish(md5, null);
		}
		return;
	}

	/**
	 * A soft hit is returned without being promoted back into the hard map. A cleared reference
	 * has its entry removed.
	 */
	private Bitmap getBitmapFromCache(String md5) {
		synchronized (mHardBitmapCache) {
			final Bitmap bitmap = mHardBitmapCache.get(md5);
			if (bitmap != null) {
				return bitmap;
			}
		}

		synchronized (mSoftBitmapCache) {
			SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(md5);
			if (bitmapReference != null) {
				final Bitmap bitmap = bitmapReference.get();
				if (bitmap != null) {
					return bitmap;
				} else {
					mSoftBitmapCache.remove(md5);
				}
			}
		}
		return null;
	}

	/**
	 * When isNewFile is false the file is assumed to exist already, so only its use time is
	 * updated. A failed write leaves the bitmap in memory but adds no record.
	 */
	public void saveBitmap(String md5, Bitmap bitmap, boolean isNewFile) {
		saveBitmapToCache(md5, bitmap);
		if (isNewFile) {
			String filePath = saveBitmapToSdcard(md5, bitmap);
			if (filePath != null) {
				databaseManager.saveCacheBitmap(md5, filePath);
			}
		} else {
			databaseManager.updateCacheBitmapUseTime(md5);
		}
	}

	private void saveBitmapToCache(String md5, Bitmap bitmap) {
		synchronized (mHardBitmapCache) {
			mHardBitmapCache.put(md5, bitmap);
		}
	}

	public String saveBitmapToSdcard(String md5, Bitmap bitmap) {
		String filePath = null;
		boolean isError = true;
		// This only logs a warning; the write below still proceeds.
		if (FREE_SD_SPACE_NEEDED_TO_CACHE > CacheFileUtils.freeSpaceOnSd()) {
			Log.w(TAG, "Low free space onsd, do not cache");
		}

		if (CacheFileUtils.isSDCardAvailable()) {
			filePath = CacheFileUtils.getCacheImagePath(md5);
			File file = new File(filePath);

			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				// Try-with-resources closes the stream even when compress or flush throws. PNG is
				// lossless, so the quality value 100 has no effect.
				try (OutputStream outStream = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
				}
				isError = false;
				Log.i(TAG, "Image saved to sd");
			} catch (FileNotFoundException e) {
				Log.w(TAG, "FileNotFoundException");
				isError = true;
			} catch (IOException e) {
				Log.w(TAG, "IOException");
				isError = true;
			}
		}

		// The result is null both when the SD card is unavailable, since isError is never cleared,
		// and when writing fails.
		if (isError) {
			filePath = null;
		}
		return filePath;
	}

	public static boolean isNeedCleanCache() {
		boolean isNeedCleanCache = false;
		String cacheRootPath = CacheFileUtils.getCacheImageRootPath();
		File cacheFolder = new File(cacheRootPath);
		String[] files = cacheFolder.list();

		// A missing or unreadable folder makes list return null, which counts as zero files.
		int fileCount = 0;
		if (files != null) {
			fileCount = files.length;
		}

		if (CacheFileUtils.freeSpaceOnSd() <= MIN_SDCARD_CACHE_SPACE || fileCount > MAX_BITMAP_CACHE_COUNT) {
			isNeedCleanCache = true;
		}
		return isNeedCleanCache;
	}

	/**
	 * Unlike saveBitmapToSdcard, low space here skips the write entirely. An existing file is
	 * overwritten, and getBytes uses the platform default charset.
	 */
	public void saveCacheStr(String cacheName, String content) {
		Log.e(TAG, "saveCacheStr cacheName =  content = "+content );
		if (FREE_SD_SPACE_NEEDED_TO_CACHE > CacheFileUtils.freeSpaceOnSd()) {
			Log.w(TAG, "Low free space onsd, do not cache");
		} else if (CacheFileUtils.isSDCardAvailable()) {
			String filePath = CacheFileUtils.getCacheStrPath(cacheName);
			File file = new File(filePath);

			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				try (FileOutputStream outStream = new FileOutputStream(file)) {
					outStream.write(content.getBytes());
				}
				Log.i(TAG, "Image saved to sd");
			} catch (FileNotFoundException e) {
				Log.w(TAG, "FileNotFoundException");
			} catch (IOException e) {
				Log.w(TAG, "IOException");
			}
		}
	}

	/**
	 * The result arrives later through the listener, from the submitted task.
	 */
	public void getCacheString(String name, StringCacheListener listener) {
		CacheStringGetTask cacheStringGetTask = new CacheStringGetTask(context, Task.TASK_PRIORITY_NORMAL, name, listener);
		taskManager.submit(cacheStringGetTask);
	}
}
