/*
 * Opens the app's SQLite database named by ObjectConstant.DB_NAME at schema version 1 and, on
 * first creation, builds its one bitmap cache table. Each row is keyed by an md5 text primary key
 * and holds a last-used time and a non-null local file path. The public static keyword strings
 * carry their own surrounding spaces so they can be joined directly into selection text.
 */
package norvilia.android.tsou.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import welrono.protocol.constant.ObjectConstant;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final int DB_VERSION = 1;

	private static final String TAG = "DatabaseHelper";

	public static String SQL_KEY_OR = " or ";
	public static String SQL_KEY_AND = " and ";
	public static String SQL_KEY_LIKE = " like ";
	public static String SQL_KEY_EQUAL = "=";
	public static String SQL_KEY_NOT_LIKE = " not like ";

	public static String TABLE_BITMAP_CACHE = "bitmpacache";
	public static String FIELD_BITMAP_MD5 = "bitmap_md5";
	public static String FIELD_BITMAP_RECENTLY_USED_TIME = "bitmap_recently_user_time";
	public static String FIELD_BITMAP_LOCAL_PATH = "bitmap_local_path";

	public DatabaseHelper(Context context) {
		super(context, ObjectConstant.DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE " + TABLE_BITMAP_CACHE + "(" + FIELD_BITMAP_MD5 + " text primary key, "
				+ FIELD_BITMAP_RECENTLY_USED_TIME + " interger, " + FIELD_BITMAP_LOCAL_PATH + " text not null"
				+ ");";
		// A failed CREATE is only logged here, so the exception never reaches SQLiteOpenHelper.
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			Log.e(TAG, "onCreate " + TABLE_BITMAP_CACHE + "Error" + e.toString());
		}

	}

	/**
	 * SQLiteOpenHelper calls this only when DB_VERSION exceeds the stored version; at version 1
	 * there is no older schema to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
