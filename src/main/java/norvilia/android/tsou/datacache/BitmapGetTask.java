package norvilia.android.tsou.datacache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import norvilia.android.tsou.database.DatabaseManager;
import norvilia.android.tsou.task.Task;

import welrono.protocol.Protocol;

/**
 * Loads the bitmap of md5 from the file the database records for it; when there is none, or it no
 * longer decodes, downloads it and saves it as a new file. Then tells the listener, also of a null.
 */
public class BitmapGetTask extends Task {
	private Context context;
	private String md5;
	private BitmapCacheListener listener;

	public BitmapGetTask(Context context, int priority, String md5, BitmapCacheListener listener) {
		super(priority);
		this.context = context;
		this.md5 = md5;
		this.listener = listener;
	}

	@Override
	protected void doTask() {
		Bitmap bitmap = null;
		String path = DatabaseManager.getInstance(context).getCacheBitmapPath(md5);
		if (path != null) {
			bitmap = BitmapFactory.decodeFile(path);
		}
		if (bitmap != null) {
			DataCacheManager.getInstance().saveBitmap(md5, bitmap, false);
		} else {
			bitmap = Protocol.getInstance(context).downLoadBitmap(md5);
			if (bitmap != null) {
				DataCacheManager.getInstance().saveBitmap(md5, bitmap, true);
			}
		}
		listener.onFinish(md5, bitmap);
	}
}
