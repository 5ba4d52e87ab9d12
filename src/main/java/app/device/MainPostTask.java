/*
 * Runnable that ThreadDispatcher.postToMain posts to the main-thread Handler so that it calls
 * execute2.
 */
package app.device;

public final class MainPostTask implements Runnable {
	public final ThreadDispatcher.Callback task;

	public MainPostTask(ThreadDispatcher.Callback callback) {
		this.task = callback;
	}

	@Override // java.lang.Runnable
	public final void run() {
		this.task.execute2();
	}
}
