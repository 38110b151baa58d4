package norvilia.android.tsou.datacache;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import welrono.protocol.constant.ObjectConstant;

/**
 * Cache folders on external storage: <storage>/BRALELIX/images for bitmaps (one file an MD5) and
 * <storage>/BRALELIX/strings for saved strings.
 */
public class CacheFileUtils {

	public static boolean isSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The absolute path of the folder, which is made when it is missing. */
	private static String getCacheFolder(String name) {
		File folder = new File(Environment.getExternalStorageDirectory(), ObjectConstant.DB_NAME + "/" + name);
		folder.mkdirs();
		return folder.getAbsolutePath();
	}

	public static String getCacheImageRootPath() {
		return getCacheFolder("images");
	}

	public static String getCacheImagePath(String md5) {
		return getCacheImageRootPath() + "/" + md5;
	}

	public static String getCacheStrPath(String name) {
		return getCacheFolder("strings") + "/" + name;
	}

	/** Free MB on external storage, 0 when it is not mounted. */
	public static int freeSpaceOnSd() {
		if (!isSDCardAvailable()) {
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (int) (stat.getAvailableBytes() / (1024 * 1024));
	}

	public static void deleteLocalCacheImage(File file) {
		file.delete();
	}

	public static float getFileSizeForMB(long bytes) {
		return bytes / (1024f * 1024f);
	}
}
