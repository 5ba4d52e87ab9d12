/*
 * Holds one shared, thread-safe map with raw key and value types.
 */
package cache.key;

import java.util.concurrent.ConcurrentHashMap;

public final class KeyCache {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
}
