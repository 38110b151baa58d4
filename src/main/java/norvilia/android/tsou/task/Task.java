package norvilia.android.tsou.task;

import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A job for TaskManager's pool: a higher priority runs first, equal priorities in submit order.
 */
public abstract class Task implements Runnable, Comparable<Task> {
	public static final int TASK_PRIORITY_HEIGHT = 10;
	public static final int TASK_PRIORITY_NORMAL = 5;

	private static final AtomicLong SEQUENCE = new AtomicLong();

	private final int priority;
	private final long sequence = SEQUENCE.getAndIncrement();

	public Task(int priority) {
		this.priority = priority;
	}

	protected abstract void doTask();

	@Override
	public void run() {
		// A failing task is logged; the pool thread goes on with the next one.
		try {
			doTask();
		} catch (Exception e) {
			Log.e("Task", "task failed", e);
		}
	}

	@Override
	public int compareTo(Task other) {
		if (priority != other.priority) {
			return other.priority - priority;
		}
		return Long.compare(sequence, other.sequence);
	}
}
