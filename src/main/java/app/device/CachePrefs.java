package app.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lazily created singleton holding the private "ICDMCACHE" preferences and one shared editor for
 * them.
 */
public final class CachePrefs {
    public static final Integer lock = 1;

    public static CachePrefs _cache = null;
    public SharedPreferences mPrefs;
    public SharedPreferences.Editor mEditor;

    public static CachePrefs getInstance() {
        synchronized (lock) {
            if (_cache == null) {
                _cache = new CachePrefs();
                CachePrefs cachePrefs = _cache;
                // Needs SdkContext's context to be set before the first call; building inside the
                // lock means only one instance is ever made.
                SharedPreferences sharedPref = SdkContext.getInstance().context.getSharedPreferences("ICDMCACHE", Context.MODE_PRIVATE);
                cachePrefs.mPrefs = sharedPref;
                if (cachePrefs.mPrefs != null) {
                    SharedPreferences.Editor editor = sharedPref.edit();
                    cachePrefs.mEditor = editor;
                }
            }
            return _cache;
        }
    }
}
