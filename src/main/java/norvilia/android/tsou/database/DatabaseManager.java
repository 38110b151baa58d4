package norvilia.android.tsou.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.datacache.CacheFIleInfo;

/**
 * The image cache table of DatabaseHelper: one row an MD5 with its file path and the time it was
 * last used. One instance for the application; every call is synchronized.
 */
public class DatabaseManager {
	private static DatabaseManager instance;

	private Context appContext;
	private DatabaseHelper helper;

	private DatabaseManager(Context appContext) {
		this.appContext = appContext;
		helper = new DatabaseHelper(appContext);
	}

	public static synchronized DatabaseManager getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// A new Application (a new run of the app) gets its own helper.
		if (instance == null || instance.appContext != appContext) {
			instance = new DatabaseManager(appContext);
		}
		return instance;
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	/** Inserts the row, or replaces the one of that md5; its use time is now. */
	public synchronized void saveCacheBitmap(String md5, String path) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.FIELD_BITMAP_MD5, md5);
		values.put(DatabaseHelper.FIELD_BITMAP_LOCAL_PATH, path);
		values.put(DatabaseHelper.FIELD_BITMAP_RECENTLY_USED_TIME, System.currentTimeMillis());
		db().replace(DatabaseHelper.TABLE_BITMAP_CACHE, null, values);
	}

	public synchronized void updateCacheBitmapUseTime(String md5) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.FIELD_BITMAP_RECENTLY_USED_TIME, System.currentTimeMillis());
		db().update(DatabaseHelper.TABLE_BITMAP_CACHE, values, DatabaseHelper.FIELD_BITMAP_MD5 + "=?", new String[] { md5 });
	}

	public synchronized void deleteCacheBitmap(String md5) {
		db().delete(DatabaseHelper.TABLE_BITMAP_CACHE, DatabaseHelper.FIELD_BITMAP_MD5 + "=?", new String[] { md5 });
	}

	/** The recorded file path of md5, or null. */
	public synchronized String getCacheBitmapPath(String md5) {
		Cursor cursor = db().query(DatabaseHelper.TABLE_BITMAP_CACHE, new String[] { DatabaseHelper.FIELD_BITMAP_LOCAL_PATH },
				DatabaseHelper.FIELD_BITMAP_MD5 + "=?", new String[] { md5 }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** Every row, least recently used first. */
	public synchronized List<CacheFIleInfo> getAllCacheBitmap() {
		List<CacheFIleInfo> files = new ArrayList<CacheFIleInfo>();
		Cursor cursor = db().query(DatabaseHelper.TABLE_BITMAP_CACHE,
				new String[] { DatabaseHelper.FIELD_BITMAP_MD5, DatabaseHelper.FIELD_BITMAP_LOCAL_PATH }, null, null, null, null,
				DatabaseHelper.FIELD_BITMAP_RECENTLY_USED_TIME + " asc");
		try {
			while (cursor.moveToNext()) {
				CacheFIleInfo info = new CacheFIleInfo();
				info.md5 = cursor.getString(0);
				info.path = cursor.getString(1);
				files.add(info);
			}
		} finally {
			cursor.close();
		}
		return files;
	}
}
