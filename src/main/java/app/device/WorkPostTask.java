/*
 * Runnable that ThreadDispatcher.postToWork posts to the work-thread Handler so that it calls
 * execute2.
 */
package app.device;

public final class WorkPostTask implements Runnable {
	public final ThreadDispatcher.Callback task;

	public WorkPostTask(ThreadDispatcher.Callback callback) {
		this.task = callback;
	}

	@Override // java.lang.Runnable
	public final void run() {
		this.task.execute2();
	}
}
