/*
 * Lazily builds one shared holder for the private SharedPreferences file ICDMCACHE, opened through
 * SdkContext's context, together with one editor created from it.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

public final class CachePrefs {
    /**
     * Boxing 1 yields the cached Integer, so this is the same monitor as SdkContext.lock, and the
     * nested SdkContext.getInstance call re-enters it.
     */
    public static final Integer lock = 1;

    public static CachePrefs _cache = null;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public static CachePrefs getInstance() {
        synchronized (lock) {
            if (_cache == null) {
                _cache = new CachePrefs();
                CachePrefs cachePrefs = _cache;
                // Throws NullPointerException if SdkContext's context is still null.
                SharedPreferences sharedPref = SdkContext.getInstance().context.getSharedPreferences("ICDMCACHE", Context.MODE_PRIVATE);
                cachePrefs.prefs = sharedPref;
                if (cachePrefs.prefs != null) {
                    SharedPreferences.Editor editor = sharedPref.edit();
                    cachePrefs.editor = editor;
                }
            }
            return _cache;
        }
    }
}
