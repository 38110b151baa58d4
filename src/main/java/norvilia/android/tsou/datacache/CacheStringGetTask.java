package norvilia.android.tsou.datacache;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import norvilia.android.tsou.task.Task;

/**
 * Reads the string that DataCacheManager.saveCacheStr wrote under name (in the platform charset,
 * as it was written) and hands it to the listener; null when there is no such file.
 */
public class CacheStringGetTask extends Task {
	private String name;
	private StringCacheListener listener;

	public CacheStringGetTask(Context context, int priority, String name, StringCacheListener listener) {
		super(priority);
		this.name = name;
		this.listener = listener;
	}

	@Override
	protected void doTask() {
		String content = null;
		File file = new File(CacheFileUtils.getCacheStrPath(name));
		try {
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(data);
			in.close();
			content = new String(data);
		} catch (IOException e) {
			// No saved copy (or unreadable): content stays null.
		}
		listener.onFinish(name, content);
	}
}
