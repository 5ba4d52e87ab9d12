/*
 * Lazily created singleton holding the Android Context that AppUtils and PrefsStore read; context
 * must be assigned before they use it.
 */
package app.cache.store;

import android.content.Context;

public final class ContextHolder {
	public Context context;
	public static ContextHolder INSTANCE;
	public static final Integer lock = 0;

	public static ContextHolder getInstance() {
		synchronized (lock) {
			if (INSTANCE == null) {
				INSTANCE = new ContextHolder();
			}
		}
		return INSTANCE;
	}
}
