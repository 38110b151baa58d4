package norvilia.android.tsou.task;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on a small background pool; waiting tasks are taken higher priority first.
 */
public class TaskManager {
	private static final int POOL_SIZE = 3;

	private static TaskManager instance;

	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 0,
			TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "TaskManager");
					thread.setDaemon(true);
					return thread;
				}
			});

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	public void submit(Task task) {
		// execute, not submit: a FutureTask wrapper would not be comparable in the queue.
		executor.execute(task);
	}
}
