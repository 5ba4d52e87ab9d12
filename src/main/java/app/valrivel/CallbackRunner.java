package app.valrivel;

import app.device.ThreadDispatcher;

/**
 * Runnable adapter that lets a BLE task callback be posted to a thread; run calls its execute.
 */
public final class CallbackRunner implements Runnable {
	public final ThreadDispatcher.Callback target;
	public CallbackRunner(ThreadDispatcher.Callback target) {
		this.target = target;
	}

	@Override
	public final void run() {
		this.target.execute2();
	}
}
