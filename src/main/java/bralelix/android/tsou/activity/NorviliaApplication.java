/*
 * At start-up, sets up the shared DataCacheManager with the application context and hands a
 * normal-priority CleanCacheTask to the TaskManager.
 */
package bralelix.android.tsou.activity;

import android.app.Application;

import norvilia.android.tsou.datacache.CleanCacheTask;
import norvilia.android.tsou.datacache.DataCacheManager;
import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;

/**
 * 启动时初始化图片缓存并清理缓存
 */
public class NorviliaApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		DataCacheManager.init(this);
		TaskManager.getInstance().submit(new CleanCacheTask(Task.TASK_PRIORITY_NORMAL, this));
	}
}
