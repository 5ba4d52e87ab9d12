/*
 * Wraps the private "ICAFCACHE" SharedPreferences. getInstance opens it once through
 * ContextHolder's context and keeps one shared Editor. Each put method writes and commits at once,
 * and every accessor does nothing or returns a default when the preferences could not be obtained.
 */
package app.cache.store;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
	public static PrefsStore INSTANCE;
	public static final Integer lock = 1;
	public SharedPreferences sharedPreferences;
	public SharedPreferences.Editor editor;

	public static PrefsStore getInstance() {

		synchronized (lock) {
			if (INSTANCE == null) {
				INSTANCE = new PrefsStore();
				INSTANCE.sharedPreferences = ContextHolder.getInstance().context.getSharedPreferences("ICAFCACHE", Context.MODE_PRIVATE);
				if (INSTANCE.sharedPreferences != null) {
					INSTANCE.editor = INSTANCE.sharedPreferences.edit();
				}
			}
		}
		return INSTANCE;

	}

	/**
	 * Returns 0 both for a missing key and when no preferences exist, so a stored zero cannot be
	 * told apart from absence.
	 */
	public final Integer getInt(String str) {
		if (sharedPreferences == null) {
			return 0;
		}

		return sharedPreferences.getInt(str, 0);
	}

	public final String getString(String str) {
		if (sharedPreferences == null) {
			return "";
		}

		return sharedPreferences.getString(str, "");
	}

	public final void putBoolean(String key, Boolean boo) {
		if (editor == null) {
			return;
		}

		editor.putBoolean(key, boo);
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}

	public final void putInt(String key, Integer value) {
		if (editor == null) {
			return;
		}

		editor.putInt(key, value);
		editor.commit();
	}

	public final void putString(String key, String value) {
		if (editor == null) {
			return;
		}

		editor.putString(key, value);
		editor.commit();
	}
}
