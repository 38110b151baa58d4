/*
 * Background task that trims the SD card image cache when DataCacheManager.isNeedCleanCache
 * reports low free space or too many files. It first deletes files in the cache folder that have
 * no database record. It then deletes files in the order DatabaseManager.getAllCacheBitmap returns
 * them, removing each record too, until both the space and count targets are met or the list runs
 * out.
 */
package norvilia.android.tsou.datacache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.List;

import norvilia.android.tsou.database.DatabaseManager;
import norvilia.android.tsou.task.Task;

public class CleanCacheTask extends Task {
	private Context context;
	private static String TAG = "CleanCacheTask";
	public CleanCacheTask(int priority, Context context) {
		super(priority);
		this.context = context;
	}

	@Override
	public void doTask() {
		if (DataCacheManager.isNeedCleanCache() && CacheFileUtils.isSDCardAvailable()) {
			doClean();
		}
	}

	private void doClean() {
		DatabaseManager databaseManager = DatabaseManager.getInstance(context);
		List<CacheFIleInfo> dbFiles = databaseManager.getAllCacheBitmap();

		String rootPath = CacheFileUtils.getCacheImageRootPath();
		File rootFolder = new File(rootPath);

		File[] files = rootFolder.listFiles();
		// A missing or unreadable folder counts as empty, as in isNeedCleanCache.
		if (files == null) {
			files = new File[0];
		}
		int localFileCount = files.length;

		for (int i = 0; i < files.length; i++) {
			File tempFile = files[i];
			String tempFilePath = tempFile.getAbsolutePath();
			if (!isFileInList(dbFiles, tempFilePath)) {
				Log.e(TAG, "delete no record in db file path = " + tempFilePath);
				CacheFileUtils.deleteLocalCacheImage(tempFile);
				localFileCount--;
			}
		}

		// Worked example: with MIN_SDCARD_CACHE_SPACE 100 and 40 free, 60 must be freed; with 150
		// free this goes negative and only the file count drives the loop.
		int needCleanSpaceMB = DataCacheManager.MIN_SDCARD_CACHE_SPACE - CacheFileUtils.freeSpaceOnSd();
		// Uses the count left after orphan removal, e.g. 230 files minus the limit of 200 gives 30
		// deletions.
		int needCleanFileCount = localFileCount - DataCacheManager.MAX_BITMAP_CACHE_COUNT;

		float cleanedSpace = 0;
		int cleanedFileCount = 0;

		int deleteIndex = 0;
		int dbFileCount = dbFiles.size();
		long deleteFileSize = 0;
		// Runs while either target is unmet; if both are zero or negative, nothing listed in the
		// database is deleted.
		while (cleanedSpace < needCleanSpaceMB || cleanedFileCount < needCleanFileCount) {
			if (deleteIndex < dbFileCount) {
				CacheFIleInfo fileInfo = dbFiles.get(deleteIndex);
				File tempFile = new File(fileInfo.path);
				deleteFileSize += tempFile.length();

				// Recomputed from the running byte total rather than added per file, so rounding
				// in getFileSizeForMB does not accumulate.
				cleanedSpace = CacheFileUtils.getFileSizeForMB(deleteFileSize);
				deleteIndex++;
				cleanedFileCount++;

				CacheFileUtils.deleteLocalCacheImage(tempFile);
				databaseManager.deleteCacheBitmap(fileInfo.md5);

				Log.e(TAG, "delete local file path = " + fileInfo.path);
			}else{
				break;
			}
		}

	}

	/**
	 * Linear scan with exact string equality, so a stored path only matches if it has the same
	 * form as File.getAbsolutePath.
	 */
	private boolean isFileInList(List<CacheFIleInfo> files, String filePath) {
		boolean isIn = false;
		int size = files.size();
		for (int i = 0; i < size; i++) {
			CacheFIleInfo fileInfo = files.get(i);
			if (fileInfo.path.equals(filePath)) {
				isIn = true;
				break;
			}
		}
		return isIn;
	}
}
