/*
 * Singleton that posts Task callbacks either to a main-thread Handler or to a worker Handler. The
 * HandlerThread and both handlers are public fields not created here, so they must be assigned
 * before any post call. MainTask and WorkerTask run a task the same way; the handler they are
 * posted to decides the thread.
 */
package app.cache.store;

import android.os.Handler;
import android.os.HandlerThread;

public final class ThreadHelper {

	public HandlerThread workerThread;
	public Handler workerHandler;
	public Handler mainHandler;
	public static ThreadHelper INSTANCE;
	public static final Integer lock = 1;

	public static ThreadHelper getInstance() {
		synchronized (lock) {
			if (INSTANCE == null) {
				INSTANCE = new ThreadHelper();
			}
		}

		return INSTANCE;
	}

	public final void postToMain(Task task) {
		mainHandler.post(new MainTask(task));
	}

	public final void postToWorker(Task task) {
		workerHandler.post(new WorkerTask(task));
	}

	/** Runs the task on the worker thread, like postToWorker. */
	public final void execute(Task task) {
		postToWorker(task);
	}

	private static final class MainTask implements Runnable {
		private final Task task;

		public MainTask(Task task) {
			this.task = task;
		}

		@Override
		public final void run() {
			task.execute();
		}
	}

	private static final class WorkerTask implements Runnable {
		private final Task task;

		public WorkerTask(Task task) {
			this.task = task;
		}

		@Override
		public final void run() {
			task.execute();
		}
	}

	public interface Task {
		void execute();
	}
}
