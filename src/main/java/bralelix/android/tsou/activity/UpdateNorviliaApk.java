/*
 * downAppFile1 queues a TaskManager task that streams the file at DownloadGoogle_ZH_URL to
 * external storage, then posts to the main looper to close the wait dialog and either open the
 * installer on the file or show a failure toast. download reports whether the whole stream was
 * written; any IOException is logged and yields false.
 */
package bralelix.android.tsou.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.Utils;

import welrono.protocol.constant.EffectConstant;
import welrono.protocol.constant.NetworkConstant;
import welrono.protocol.constant.ObjectConstant;

/**
 * Downloads the Google map apk to external storage and opens the package installer on it. The
 * caller shows the wait dialog; it is closed when the download ends.
 */
public class UpdateNorviliaApk {
	private Context mContext;
	/**
	 * Bound to the main looper so the result can touch the dialog and start an activity whatever
	 * thread the task runs on.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/** The flag is not used by this download. */
	public UpdateNorviliaApk(Context context, boolean flag) {
		mContext = context;
	}

	public void downAppFile1() {
		TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_NORMAL) {
			@Override
			protected void doTask() {
				// The same file name is used each time, so a new download overwrites the last one.
				final File file = new File(Environment.getExternalStorageDirectory(),
						ObjectConstant.Google_ZH_APK_NAME);
				// Blocks inside the task until the transfer ends or fails.
				final boolean done = download(file);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Utils.onfinishDialog();
						if (done) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file),
									"application/vnd.android.package-archive");
							// NEW_TASK is needed when mContext is not an Activity, such as an
							// application context.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						} else {
							Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	private boolean download(File file) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(NetworkConstant.DownloadGoogle_ZH_URL)
					.openConnection();
			// The same OVERTIME limit applies to connecting and to each read, so a stalled
			// transfer fails instead of hanging.
			connection.setConnectTimeout(EffectConstant.OVERTIME);
			connection.setReadTimeout(EffectConstant.OVERTIME);
			// An HTTP error status makes getInputStream throw an IOException, which counts as a
			// failed download.
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				// Both streams are closed even when the copy fails; whatever was already written
				// stays in the file.
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			Log.e("UpdateNorviliaApk", "download failed", e);
			return false;
		} finally {
			// connection stays null only if building the URL or opening the connection threw.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
