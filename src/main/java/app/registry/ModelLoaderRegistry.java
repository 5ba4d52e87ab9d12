/*
 * Groups model entries under string keys and keeps the keys in their first-seen order. Entries are
 * added to the lists that getOrCreateEntries returns. getResourceClasses then walks those lists in
 * key order. Both methods lock on the registry.
 */
package app.registry;

import androidx.annotation.NonNull;

import app.options.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ModelLoaderRegistry {
  public final ArrayList<String> keys = new ArrayList<>();
  public final HashMap<String, List<ModelEntry<?, ?>>> handlers = new HashMap<>();

  @NonNull
  public synchronized List<ModelEntry<?, ?>> getOrCreateEntries(@NonNull String key) {
    if (!keys.contains(key)) {
      keys.add(key);
    }
    List<ModelEntry<?, ?>> entries = handlers.get(key);
    if (entries == null) {
      entries = new ArrayList<>();
      handlers.put(key, entries);
    }
    return entries;
  }

  @NonNull
  public synchronized ArrayList<Class<?>> getResourceClasses(
      @NonNull Class<?> modelClass, @NonNull Class<?> resourceClass) {
    // An entry matches when its model class is the given class or a supertype and its resource
    // class is the given class or a subtype. Example: asking for String and Object matches an
    // entry from CharSequence to Bitmap. Duplicates are dropped, keeping first-seen order.
    ArrayList<Class<?>> result = new ArrayList<>();
    for (String key : keys) {
      List<ModelEntry<?, ?>> entries = handlers.get(key);
      if (entries == null) {
        continue;
      }
      for (ModelEntry<?, ?> entry : entries) {
        if (entry.modelClass.isAssignableFrom(modelClass)
            && resourceClass.isAssignableFrom(entry.resourceClass)
            && !result.contains(entry.resourceClass)) {
          result.add(entry.resourceClass);
        }
      }
    }
    return result;
  }

  public static final class ModelEntry<T, R> {
    public final Class<T> modelClass;
    public final Class<R> resourceClass;
    public final ResourceDecoder<T, R> factory;

    public ModelEntry(
        @NonNull Class<T> modelClass,
        @NonNull Class<R> resourceClass,
        ResourceDecoder<T, R> factory) {
      this.modelClass = modelClass;
      this.resourceClass = resourceClass;
      this.factory = factory;
    }
  }
}
